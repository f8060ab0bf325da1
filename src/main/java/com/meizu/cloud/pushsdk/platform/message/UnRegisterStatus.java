/*
 * The unregister answer: one success flag, read from the value object's result field by the base
 * constructor.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONException;
import org.json.JSONObject;

// Whether unregistering succeeded.
public class UnRegisterStatus extends BasicPushStatus {
    private boolean isUnRegisterSuccess;

    public UnRegisterStatus() {
    }

    public UnRegisterStatus(String json) {
        super(json);
    }

    @Override
    public void parseValueData(JSONObject value) throws JSONException {
        // A missing result, or no value object at all, leaves the flag false, so a failure and a
        // missing answer look alike.
        isUnRegisterSuccess = value.optBoolean("result");
    }

    public boolean isUnRegisterSuccess() {
        return isUnRegisterSuccess;
    }

    @Override
    public String toString() {
        return super.toString() + "{success=" + isUnRegisterSuccess + "}";
    }
}
