/*
 * Carries a push message's raw JSON together with a CounterInfo and an ExtraConfig, each parsed
 * from a nested object inside that JSON. Both the three-argument constructor and parse turn JSON
 * into these two parts, and both fall back to fresh default objects when parsing fails. The Parcel
 * constructor and writeToParcel move json, counter and extra in that order.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushPayload implements Parcelable {

    /**
     * Only the three-argument constructor and the Parcel constructor set this field; after parse
     * it stays null.
     */
    private String json;
    private CounterInfo counter;
    private ExtraConfig extra;

    public PushPayload() {

    }

    public PushPayload(Parcel in) {
        json = in.readString();
        counter = in.readParcelable(CounterInfo.class.getClassLoader());
        extra = in.readParcelable(ExtraConfig.class.getClassLoader());
    }

    /**
     * Empty or null json gives a default counter and extra. The app id and event id are attached
     * to the ExtraConfig only when both nested objects parse. On a JSONException, including a
     * missing nested key, both parts are replaced by defaults, which discards a counter that had
     * already parsed.
     */
    public PushPayload(String json, String appId, String eventId) {
        this.json = json;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject o = new JSONObject(json);
                this.counter = CounterInfo.fromJson(o.getJSONObject(H9f1e9d89._se_v1("").intern()));
                this.extra = ExtraConfig.fromJson(o.getJSONObject(H9f1e9d89._se_v1("").intern()));
                this.extra.setPackageName(appId);
                this.extra.setExtra(eventId);
            } catch (JSONException e) {
                this.counter = new CounterInfo();
                this.extra = new ExtraConfig();
                String errorMessage = H9f1e9d89._se_v1("").intern() + e.getMessage();
                DebugLogger.e(H9f1e9d89._se_v1("").intern(), errorMessage);
            }
        } else {
            this.counter = new CounterInfo();
            this.extra = new ExtraConfig();
        }
    }

    /**
     * Unlike the constructor, this catches every Exception and does not keep the input string. On
     * any failure both parts become defaults, so a counter parsed before the extra object failed
     * is discarded.
     */
    public static PushPayload parse(String message) {
        PushPayload pushPayload = new PushPayload();
        try {
            JSONObject o = new JSONObject(message);
            pushPayload.setCounter(CounterInfo.fromJson(o.getJSONObject(H9f1e9d89._se_v1("").intern())));
            pushPayload.setExtra(ExtraConfig.fromJson(o.getJSONObject(H9f1e9d89._se_v1("").intern())));
        } catch (Exception e) {
            String errorMessage = H9f1e9d89._se_v1("").intern() + e.getMessage();
            DebugLogger.e(H9f1e9d89._se_v1("").intern(), errorMessage);
            pushPayload.setExtra(new ExtraConfig());
            pushPayload.setCounter(new CounterInfo());
        }
        return pushPayload;
    }

    public static final Creator<PushPayload> CREATOR = new Creator<PushPayload>() {
        @Override
        public PushPayload createFromParcel(Parcel in) {
            return new PushPayload(in);
        }

        @Override
        public PushPayload[] newArray(int size) {
            return new PushPayload[size];
        }
    };

    public CounterInfo getCounter() {
        return counter;
    }

    public void setCounter(CounterInfo counter) {
        this.counter = counter;
    }

    public void setExtra(ExtraConfig extra) {
        this.extra = extra;
    }

    public ExtraConfig getExtra() {
        return this.extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
        dest.writeParcelable(counter, flags);
        dest.writeParcelable(extra, flags);
    }

    @Override
    public String toString() {
        return H9f1e9d89._se_v1("").intern() + json + "" +
                H9f1e9d89._se_v1("").intern() + counter +
                H9f1e9d89._se_v1("").intern() + extra +
                "";
    }
}
