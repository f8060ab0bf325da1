/*
 * Holds one notification message in serializable form and can render it as JSON. The parameters
 * are copied into the message's own map at construction.
 */
package com.meizu.cloud.pushsdk.notification;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// A notification message in the older serialized form.
public class MPushMessage implements Serializable {
    private String taskId;
    private String title;
    private String content;
    private int clickType;
    private String activity;
    private String url;
    /**
     * Filled with putAll, so later changes to the caller's map do not reach this message; passing
     * a null map throws.
     */
    private Map<String, String> params = new HashMap<String, String>();

    public MPushMessage(String taskId, String title, String content, int clickType, String activity, String url,
            Map<String, String> params) {
        this.taskId = taskId;
        this.title = title;
        this.content = content;
        this.clickType = clickType;
        this.activity = activity;
        this.url = url;
        this.params.putAll(params);
    }

    public String getTaskId() {
        return taskId;
    }

    // The same message as the notification JSON that MessageV3 reads.
    public String toJson() {
        // JSONObject.put with a null value removes the key, so a null title, activity or url is
        // left out; a JSON error gives null instead of a partial string.
        JSONObject json = new JSONObject();
        try {
            json.put("title", title).put("content", content).put("clickType", clickType)
                .put("activity", activity).put("url", url).put("params", new JSONObject(params));
        } catch (Exception e) {
            return null;
        }
        return json.toString();
    }
}
