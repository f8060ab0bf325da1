package com.meizu.cloud.pushsdk.handler;

import org.json.JSONObject;

// What the app is told about a notification message.
public class MzPushMessage {
    private String title;
    private String content;
    private String taskId;
    private String selfDefineContentString;

    public static MzPushMessage fromMessageV3(MessageV3 messageV3) {
        MzPushMessage message = new MzPushMessage();
        message.title = messageV3.getTitle();
        message.content = messageV3.getContent();
        message.taskId = messageV3.getTaskId();
        message.selfDefineContentString = new JSONObject(messageV3.getParamsMap()).toString();
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTaskId() {
        return taskId;
    }

    // The app's own key-value pairs of the message, as JSON.
    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
