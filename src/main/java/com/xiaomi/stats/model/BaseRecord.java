/*
 * Base statistics record. The constructor captures the device id, and a field initialiser builds
 * an OS version string from the build release and incremental values. toJson writes these,
 * together with the public type, version, package and category fields, into one JSONObject.
 * Subclasses extend toJson by adding their own keys to the object it returns.
 */
package com.xiaomi.stats.model;

import android.os.Build;

import apkmanager.stringen.v1.H9f1e9d89;

import com.xiaomi.push.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRecord {
    /**
     * Joins the release and incremental build numbers with a fixed separator, computed once per
     * record at construction.
     */
    private String osVersion = new StringBuilder().append(Build.VERSION.RELEASE).append(H9f1e9d89._se_v1("").intern()).append(Build.VERSION.INCREMENTAL).toString();
    public int appVersionCode;
    public String appPackage;
    public String category;
    public int type;
    public String appVersion;
    private String deviceId;

    public JSONObject toJson() {
        JSONObject holder = new JSONObject();

        try {
            holder.put(H9f1e9d89._se_v1("").intern(), this.type);
            holder.put(H9f1e9d89._se_v1("").intern(), this.appVersionCode);
            holder.put(H9f1e9d89._se_v1("").intern(), this.appVersion);
            holder.put(H9f1e9d89._se_v1("").intern(), this.osVersion);
            holder.put(H9f1e9d89._se_v1("").intern(), this.deviceId);
            holder.put(H9f1e9d89._se_v1("").intern(), this.appPackage);
            holder.put(H9f1e9d89._se_v1("").intern(), this.category);
            return holder;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.Logger.error(e);
            // A JSONException yields null rather than a partial object; toJsonString and both
            // subclass overrides test for that null.
            return null;
        }
    }

    public String toJsonString() {
        JSONObject json = this.toJson();
        // Turns the null from a failed toJson into an empty string. Because toJson is dispatched
        // dynamically, a subclass calling super.toJsonString still serialises its own extra keys.
        return json == null?"":json.toString();
    }

    public BaseRecord() {
        this.deviceId = DeviceInfo.deviceId();
    }
}
