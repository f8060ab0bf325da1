package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

// Whether a notification waits for the screen to be on.
public class BrightRemindSetting {
    private final boolean isBrightRemind;

    public BrightRemindSetting(JSONObject json) {
        isBrightRemind = json.optBoolean("isBrightRemind");
    }

    public boolean getIsBrightRemind() {
        return isBrightRemind;
    }
}
