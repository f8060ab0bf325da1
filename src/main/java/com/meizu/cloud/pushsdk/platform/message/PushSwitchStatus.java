/*
 * Holds the switch state that a platform answer reports for one push id. The base constructor
 * fills it from the value object. The no-argument constructor and the setters let it be built by
 * hand.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONException;
import org.json.JSONObject;

// Whether notification and pass-through messages are switched on for a push id.
public class PushSwitchStatus extends BasicPushStatus {
    private String pushId;
    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;

    public PushSwitchStatus() {
    }

    public PushSwitchStatus(String json) {
        super(json);
    }

    @Override
    public void parseValueData(JSONObject value) throws JSONException {
        // This is null, not an empty string, when pushId is absent.
        pushId = value.optString("pushId", null);
        // optBoolean gives false when barStatus is missing or cannot be read as a boolean, so a
        // missing flag reads as switched off; throughStatus below works the same way.
        switchNotificationMessage = value.optBoolean("barStatus");
        switchThroughMessage = value.optBoolean("throughStatus");
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public boolean isSwitchNotificationMessage() {
        return switchNotificationMessage;
    }

    public void setSwitchNotificationMessage(boolean switchNotificationMessage) {
        this.switchNotificationMessage = switchNotificationMessage;
    }

    public boolean isSwitchThroughMessage() {
        return switchThroughMessage;
    }

    public void setSwitchThroughMessage(boolean switchThroughMessage) {
        this.switchThroughMessage = switchThroughMessage;
    }

    @Override
    public String toString() {
        return super.toString() + "{pushId=" + pushId + ", notification=" + switchNotificationMessage
            + ", through=" + switchThroughMessage + "}";
    }
}
