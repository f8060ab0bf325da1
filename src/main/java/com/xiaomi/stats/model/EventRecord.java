/*
 * Event statistics record that adds an event id, an event type, a timestamp and a message to the
 * base JSON built by BaseRecord.toJson.
 */
package com.xiaomi.stats.model;

import apkmanager.stringen.v1.H9f1e9d89;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventRecord extends BaseRecord {
    public long timestamp;
    public String eventId;
    public int eventType;
    public String message;

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject holder = super.toJson();
            // A null parent object means serialising the base fields already failed, so no event
            // keys are added.
            if(holder == null) {
                return null;
            } else {
                holder.put(H9f1e9d89._se_v1("").intern(), this.eventId);
                holder.put(H9f1e9d89._se_v1("").intern(), this.eventType);
                holder.put(H9f1e9d89._se_v1("").intern(), this.timestamp);
                // A null message is written as an empty string, so the key is not dropped from the
                // object.
                holder.put(H9f1e9d89._se_v1("").intern(), this.message == null?"":this.message);
                return holder;
            }
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.Logger.error(e);
            return null;
        }
    }

    @Override
    public final String toJsonString() {
        // The inherited method calls toJson through dynamic dispatch, so this override still emits
        // the event keys.
        return super.toJsonString();
    }
}
