/*
 * Holds the fields that every pushed notification or message shares, and maps them to and from
 * JSON through read and write; subclasses call these from their own constructors and serializers.
 * msgId is in neither; it is set only through setMsgId. The JSON key targetContent fills the field
 * tragetContent.
 */
package com.vivo.push.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// A notification as the app sees it: text, what a click does (skip type 1-4) and its params.
public class UPSNotificationMessage {
    protected long msgId;
    protected String title;
    protected String content;
    protected int skipType;
    protected String skipContent;
    protected int targetType;
    protected String tragetContent;
    protected Map<String, String> params = new HashMap<>();

    public UPSNotificationMessage() {
    }

    /**
     * Copies every field. params gets its own HashMap, so changing the copy's params leaves the
     * source's unchanged.
     */
    public UPSNotificationMessage(UPSNotificationMessage other) {
        this.msgId = other.msgId;
        this.title = other.title;
        this.content = other.content;
        this.skipType = other.skipType;
        this.skipContent = other.skipContent;
        this.targetType = other.targetType;
        this.tragetContent = other.tragetContent;
        this.params = new HashMap<>(other.params);
    }

    protected void read(JSONObject json) {
        this.title = json.optString("title");
        this.content = json.optString("content");
        // optInt gives 0 for a skipType or targetType that is missing or not a number.
        this.skipType = json.optInt("skipType");
        this.skipContent = json.optString("skipContent");
        this.targetType = json.optInt("targetType");
        this.tragetContent = json.optString("targetContent");
        // Each param value is read with optString, so a number or nested object becomes its string
        // form. Keys are added to whatever params already holds; the map is not cleared first.
        JSONObject map = json.optJSONObject("params");
        if (map != null) {
            Iterator<String> keys = map.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                this.params.put(key, map.optString(key));
            }
        }
    }

    protected void write(JSONObject json) throws Exception {
        json.put("title", this.title);
        json.put("content", this.content);
        json.put("skipType", this.skipType);
        json.put("skipContent", this.skipContent);
        json.put("targetType", this.targetType);
        json.put("targetContent", this.tragetContent);
        json.put("params", new JSONObject(this.params));
    }

    public final void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public final long getMsgId() {
        return this.msgId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getContent() {
        return this.content;
    }

    public final int getSkipType() {
        return this.skipType;
    }

    public final String getSkipContent() {
        return this.skipContent;
    }

    public final int getTargetType() {
        return this.targetType;
    }

    public final String getTragetContent() {
        return this.tragetContent;
    }

    /**
     * Returns the live map, so a caller's changes show up in this message and in any later write.
     */
    public final Map<String, String> getParams() {
        return this.params;
    }
}
