/*
 * The JSON constructor reads code and message, then passes the value object, when there is one, to
 * the subclass's parseValueData. Parse errors do not escape: their text becomes the message.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

// A platform answer: code and message, and the value object that each kind of status reads.
public abstract class BasicPushStatus implements Serializable {
    private String code;
    private String message;

    public BasicPushStatus() {
    }

    public BasicPushStatus(String json) {
        try {
            JSONObject object = new JSONObject(json);
            code = object.optString("code", null);
            message = object.optString("message", null);
            JSONObject value = object.optJSONObject("value");
            if (value != null) {
                // This runs while the subclass is still being constructed, before its own field
                // initializers.
                parseValueData(value);
            }
        } catch (JSONException e) {
            // A JSONException thrown inside parseValueData also lands here, and fields set before
            // it keep their values.
            message = e.getMessage();
        }
    }

    public abstract void parseValueData(JSONObject value) throws JSONException;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + "}";
    }
}
