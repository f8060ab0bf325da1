/*
 * Holds one push task's ids and its actions keyed by action id, and tracks a two-step history of
 * the running action: setting a new current action moves the old one into perActionid.
 */
package com.igexin.push.extension.mod;

import java.util.HashMap;
import java.util.Map;

// A push task: its ids, its actions by action id and the action it is at (the previous one is kept).
public class PushTaskBean {
    private String id;
    private String appid;
    private String taskId;
    private String messageId;
    private boolean stop;
    private int currentActionid;
    private int perActionid;
    private final Map<String, BaseActionBean> actions = new HashMap<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    /**
     * Example: with current 3, setCurrentActionid(5) leaves current 5 and per 3; before any call
     * both are 0.
     */
    public void setCurrentActionid(int actionId) {
        perActionid = currentActionid;
        currentActionid = actionId;
    }

    public int getCurrentActionid() {
        return currentActionid;
    }

    public int getPerActionid() {
        return perActionid;
    }

    public BaseActionBean getBaseAction(String actionId) {
        return actions.get(actionId);
    }

    /**
     * The action's own id is the key, so a second action with the same id replaces the first; a
     * null id is allowed as a HashMap key.
     */
    public void putBaseAction(BaseActionBean action) {
        actions.put(action.getActionId(), action);
    }
}
