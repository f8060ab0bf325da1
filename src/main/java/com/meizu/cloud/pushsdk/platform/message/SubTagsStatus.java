/*
 * The tag-subscription answer. The base constructor reads the push id and the elements of the
 * value object's tags array into a list.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// The tags that a push id is subscribed to.
public class SubTagsStatus extends BasicPushStatus {
    private String pushId;
    private List<String> tags;

    public SubTagsStatus() {
    }

    public SubTagsStatus(String json) {
        super(json);
    }

    @Override
    public void parseValueData(JSONObject value) throws JSONException {
        pushId = value.optString("pushId", null);
        // runs from the base constructor, before this class's field initializers
        tags = new ArrayList<String>();
        JSONArray array = value.optJSONArray("tags");
        // A tags entry that is missing or is not an array leaves the list empty rather than null.
        for (int i = 0; array != null && i < array.length(); i++) {
            tags.add(array.getString(i));
        }
    }

    public String getPushId() {
        return pushId;
    }

    public List<String> getTags() {
        // This never returns null. Before any parsing, or with no value object, it returns a fresh
        // empty list, so anything added to that list is not kept.
        return tags != null ? tags : new ArrayList<String>();
    }

    @Override
    public String toString() {
        return super.toString() + "{pushId=" + pushId + ", tags=" + tags + "}";
    }
}
