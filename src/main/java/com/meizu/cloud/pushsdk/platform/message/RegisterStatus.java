/*
 * The registration answer. The base constructor fills the push id and the expire time from the
 * value object.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONException;
import org.json.JSONObject;

// The push id given at registration and how many seconds it stays valid.
public class RegisterStatus extends BasicPushStatus {
    private String pushId;
    private int expireTime;

    public RegisterStatus() {
    }

    public RegisterStatus(String json) {
        super(json);
    }

    @Override
    public void parseValueData(JSONObject value) throws JSONException {
        pushId = value.optString("pushId", null);
        // optInt gives 0 when expireTime is missing or cannot be read as a number, so a 0 can mean
        // either case.
        expireTime = value.optInt("expireTime");
    }

    public String getPushId() {
        return pushId;
    }

    public int getExpireTime() {
        return expireTime;
    }

    @Override
    public String toString() {
        return super.toString() + "{pushId=" + pushId + ", expireTime=" + expireTime + "}";
    }
}
