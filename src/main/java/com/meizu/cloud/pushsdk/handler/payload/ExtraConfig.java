/*
 * Holds a configuration entry with a key, a value, an enabled flag, a package name and an extra
 * string. fromJson fills only key, value and enabled from a JSON object; packageName and extra are
 * set afterwards through their setters. Parcelable support writes and reads all five fields in one
 * fixed order, so the object can be passed between components.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraConfig implements Parcelable {
    private String key;
    private String value;
    private boolean enabled = false;
    private String packageName;
    private String extra;

    /**
     * Never returns null. A null argument is logged and yields a default instance, with enabled
     * false and the other fields null. A JSONException is logged, and the fields read before it
     * stay in place.
     */
    public static ExtraConfig fromJson(JSONObject jsonObject) {
        String strEnabled = apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern();
        String strValue = apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern();
        String strName = apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern();

        ExtraConfig config = new ExtraConfig();
        String tag = apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern();
        if (jsonObject == null) {
            DebugLogger.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern());
            return config;
        }

        try {

            // Keys are read in the order name, value, enabled, each only when present and not JSON
            // null. If getString or getInt throws, the later keys are skipped.
            if (!jsonObject.isNull(strName)) {
                config.setKey(jsonObject.getString(strName));
            }

            if (!jsonObject.isNull(strValue)) {
                config.setValue(jsonObject.getString(strValue));
            }

            if (!jsonObject.isNull(strEnabled)) {
                config.setEnabled(jsonObject.getInt(strEnabled) == 0);
            }
        } catch (JSONException e) {
            DebugLogger.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern() + e.getMessage());
        }
        return config;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setPackageName(String name) {
        this.packageName = name;
    }

    /**
     * Used by fromJson; fields start null and enabled starts false.
     */
    public ExtraConfig() {
    }

    /**
     * Must mirror writeToParcel: key, value, the enabled byte, packageName, then extra. Reordering
     * one side alone shifts every later field.
     */
    public ExtraConfig(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
        this.enabled = in.readByte() != 0;
        this.packageName = in.readString();
        this.extra = in.readString();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }


    @Override
    public String toString() {
        // Joins a label before each field; null fields print as "null".
        return apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern() + key +
                "" + apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern() + value +
                "" + apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern() + enabled +
                apkmanager.stringen.v1.StringDecoder._se_v1("")
                        .intern() + packageName +
                "" + apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern() + extra +
                "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(key);
        parcel.writeString(value);
        // The flag travels as one byte, 1 for true and 0 for false. The Parcel constructor treats
        // any non-zero byte as true.
        parcel.writeByte((byte) (enabled ? 1 : 0));
        parcel.writeString(packageName);
        parcel.writeString(extra);
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ExtraConfig> CREATOR = new Parcelable.Creator<ExtraConfig>() {

        public ExtraConfig[] newArray(int size) {
            return new ExtraConfig[size];
        }

        public ExtraConfig createFromParcel(Parcel in) {
            return new ExtraConfig(in);
        }
    };
}
