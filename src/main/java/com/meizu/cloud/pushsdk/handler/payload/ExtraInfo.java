/*
 * A Parcelable holder for a push payload (PushPayload), a message id and an integer code. It is
 * built either from a parcel or from a JSON string plus the app id, title and description.
 * writeToParcel writes the extra, the message id and the code in the same order that the Parcel
 * constructor reads them back.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraInfo implements Parcelable {

    private PushPayload extra;
    private String messageId;
    private int code;
    public static final Parcelable.Creator<ExtraInfo> CREATOR = new Creator<ExtraInfo>() {
        @Override
        public ExtraInfo createFromParcel(Parcel source) {
            return new ExtraInfo(source);
        }

        @Override
        public ExtraInfo[] newArray(int size) {
            return new ExtraInfo[size];
        }
    };
    public ExtraInfo(Parcel in) {
        // The read order must match writeToParcel. PushPayload's class loader is passed so the
        // nested Parcelable can be rebuilt.
        extra = in.readParcelable(PushPayload.class.getClassLoader());
        messageId = in.readString();
        code = in.readInt();
    }

    public ExtraInfo(String jsonString,String messageId,String appId, String title, String description) {
        String str = StringDecoder._se_v1("").intern();
        this.messageId = messageId;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // The code stays 0 when the decoded key is absent or null. It also stays 0 when the
            // JSON is invalid or the value is not an int, since the catch only logs.
            if(!jsonObject.isNull(str)) {
                code = jsonObject.getInt(str);
            }
        } catch (JSONException e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
        // The payload is built from the plain arguments, even when JSON parsing failed.
        extra = new PushPayload(appId, title, description);
    }

    public PushPayload getExtra() {
        return extra;
    }

    public int getCode() {
        return code;
    }

    public String getMessageId() {
        return messageId;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern() + extra +
                StringDecoder._se_v1("").intern() + messageId + "" +
                StringDecoder._se_v1("").intern() + code +
                "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(extra, flags);
        dest.writeString(messageId);
        dest.writeInt(code);
    }
}
