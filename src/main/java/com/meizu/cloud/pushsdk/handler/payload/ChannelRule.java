/*
 * Holds one rule parsed from a JSON string: a priority, an enabled flag, an optional list of tags
 * and the raw text. It also holds a PushPayload built from the package, component and message
 * class passed in. The JSON constructor builds it once. writeToParcel and the Parcel constructor
 * carry it between processes, so those two must read and write the fields in the same order.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelRule implements Parcelable {
    private PushPayload action;
    private int priority;
    private boolean enabled;
    private List<String> tags;
    private String rawJson;

    /**
     * Keys missing from the JSON leave priority at 0, enabled false and tags null. A malformed
     * string or a wrongly typed value is logged, not thrown, and fields read before the failure
     * keep their values. rawJson is stored first, whatever the parse outcome.
     */
    public ChannelRule(String r, String pkg, String component, String messageClass) {
        String strTags = apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern();
        String strEnabled = apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern();
        String strPriority = apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern();
        rawJson = r;
        try {
            JSONObject jsonObject = new JSONObject(r);
            if (!jsonObject.isNull(strPriority)) {
                priority = jsonObject.getInt(strPriority);
            }

            if (!jsonObject.isNull(strEnabled)) {
                enabled = jsonObject.getBoolean(strEnabled);
            }

            // tags stays null, not an empty list, when the key is absent or JSON null, so callers
            // of getTags must handle null.
            if (!jsonObject.isNull(strTags)) {
                JSONArray jsonArray = jsonObject.getJSONArray(strTags);
                tags = new ArrayList<String>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    tags.add(jsonArray.getString(i));
                }
            }
        } catch (JSONException e) {
            DebugLogger.e(apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern(), apkmanager.stringen.v1.StringDecoder._se_v1("")
                    .intern() + e.getMessage());
        }
        // Built after the try block, so action is set even when parsing fails part way.
        this.action = new PushPayload(pkg, component, messageClass);
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, byte, string list, parcelable, string.
     * Changing one side alone shifts every later field.
     */
    public ChannelRule(Parcel in) {
        this.priority = in.readInt();
        // The boolean travels as one byte: any non-zero value reads back as true.
        this.enabled = in.readByte() != 0;
        this.tags = in.createStringArrayList();
        this.action = in.readParcelable(PushPayload.class.getClassLoader());
        this.rawJson = in.readString();
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getTags() {
        return tags;
    }

    public PushPayload getAction() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Joins a label before each field; a null tags list, action or rawJson prints as "null".
        return apkmanager.stringen.v1.StringDecoder._se_v1("")
                .intern() + priority +
                apkmanager.stringen.v1.StringDecoder._se_v1("")
                        .intern() + enabled +
                apkmanager.stringen.v1.StringDecoder._se_v1("")
                        .intern() + tags +
                apkmanager.stringen.v1.StringDecoder._se_v1("")
                        .intern() + action +
                apkmanager.stringen.v1.StringDecoder._se_v1("")
                        .intern() + rawJson +
                "";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(priority);
        parcel.writeByte((byte) (enabled ? 1 : 0));
        parcel.writeStringList(tags);
        parcel.writeParcelable(action, flags);
        parcel.writeString(rawJson);
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ChannelRule> CREATOR = new Parcelable.Creator<ChannelRule>() {

        public ChannelRule[] newArray(int size) {
            return new ChannelRule[size];
        }

        public ChannelRule createFromParcel(Parcel in) {
            return new ChannelRule(in);
        }
    };

}
