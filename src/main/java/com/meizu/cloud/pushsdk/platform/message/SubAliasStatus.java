/*
 * The alias-subscription answer, filled from the value object by the base constructor. With no
 * value object, both fields stay null.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONException;
import org.json.JSONObject;

// The alias that a push id is subscribed under.
public class SubAliasStatus extends BasicPushStatus {
    private String pushId;
    private String alias;

    public SubAliasStatus() {
    }

    public SubAliasStatus(String json) {
        super(json);
    }

    @Override
    public void parseValueData(JSONObject value) throws JSONException {
        pushId = value.optString("pushId", null);
        // An absent alias gives null, not an empty string.
        alias = value.optString("alias", null);
    }

    public String getPushId() {
        return pushId;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public String toString() {
        return super.toString() + "{pushId=" + pushId + ", alias=" + alias + "}";
    }
}
