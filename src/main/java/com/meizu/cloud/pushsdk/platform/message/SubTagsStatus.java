package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// The tags that a push id is subscribed to.
public class SubTagsStatus extends BasicPushStatus {
    private String pushId;
    private final List<String> tags = new ArrayList<String>();

    public SubTagsStatus() {
    }

    public SubTagsStatus(String json) {
        super(json);
    }

    @Override
    public void parseValueData(JSONObject value) throws JSONException {
        pushId = value.optString("pushId", null);
        JSONArray array = value.optJSONArray("tags");
        for (int i = 0; array != null && i < array.length(); i++) {
            tags.add(array.getString(i));
        }
    }

    public String getPushId() {
        return pushId;
    }

    public List<String> getTags() {
        return tags;
    }

    @Override
    public String toString() {
        return super.toString() + "{pushId=" + pushId + ", tags=" + tags + "}";
    }
}
