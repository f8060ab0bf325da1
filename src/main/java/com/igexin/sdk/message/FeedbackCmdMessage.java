package com.igexin.sdk.message;

import java.io.Serializable;

// The feedback of one action of a push task, as the app receives it in the bundle.
public class FeedbackCmdMessage implements Serializable {
    private String taskId;
    private String actionId;
    private String result;
    private long timeStamp;
    private int action;

    public FeedbackCmdMessage(String taskId, String actionId, String result, long timeStamp, int action) {
        this.taskId = taskId;
        this.actionId = actionId;
        this.result = result;
        this.timeStamp = timeStamp;
        this.action = action;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getResult() {
        return result;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getAction() {
        return action;
    }
}
