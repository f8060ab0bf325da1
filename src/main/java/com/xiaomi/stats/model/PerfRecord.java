/*
 * Performance statistics record that appends a code, a count and a duration to the base JSON from
 * BaseRecord, returning null when either level of serialisation fails.
 */
package com.xiaomi.stats.model;

import apkmanager.stringen.v1.H9f1e9d89;

import org.json.JSONException;
import org.json.JSONObject;

public final class PerfRecord extends BaseRecord {
    /**
     * Duration and count stay at -1 until they are assigned; StatsManager.countPerfs adds this
     * count field into its running total.
     */
    public long duration = -1L;
    public int code;
    public long count = -1L;

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject holder = super.toJson();
            if(holder == null) {
                return null;
            } else {
                holder.put(H9f1e9d89._se_v1("").intern(), this.code);
                holder.put(H9f1e9d89._se_v1("").intern(), this.count);
                holder.put(H9f1e9d89._se_v1("").intern(), this.duration);
                return holder;
            }
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.Logger.error(e);
            return null;
        }
    }

    @Override
    public final String toJsonString() {
        return super.toJsonString();
    }
}
