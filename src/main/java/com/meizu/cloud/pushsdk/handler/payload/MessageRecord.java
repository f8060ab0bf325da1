/*
 * Wraps a MessageV3 with a label, a status code and a retry count so the whole record can travel
 * as a Parcelable. The message is fixed at construction, while status and retry count are read and
 * written through getters and setters.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H9f1e9d89;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public class MessageRecord implements Parcelable {

    private MessageV3 message;
    private String label;
    private int status;
    private int retryCount;

    /**
     * The label stays null, and status and retry count start at 0, until their setters are called.
     */
    public MessageRecord(MessageV3 message) {
        this.message = message;
    }

    /**
     * The field order here must match writeToParcel. The message is read with MessageV3's class
     * loader so that its Parcelable creator can be found.
     */
    public MessageRecord(Parcel in) {
        message = in.readParcelable(MessageV3.class.getClassLoader());
        label = in.readString();
        status = in.readInt();
        retryCount = in.readInt();
    }

    public static final Creator<MessageRecord> CREATOR = new Creator<MessageRecord>() {
        @Override
        public MessageRecord createFromParcel(Parcel in) {
            return new MessageRecord(in);
        }

        @Override
        public MessageRecord[] newArray(int size) {
            return new MessageRecord[size];
        }
    };

    public MessageV3 getMessage() {
        return message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getStatus() {
        return status;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The message is written first as a nested Parcelable, passing the same flags, followed by
        // the plain fields.
        dest.writeParcelable(this.message, flags);
        dest.writeString(this.label);
        dest.writeInt(this.status);
        dest.writeInt(this.retryCount);
    }

    @Override
    public String toString() {
        return H9f1e9d89._se_v1("").intern() + message +
                H9f1e9d89._se_v1("").intern() + label + "" +
                H9f1e9d89._se_v1("").intern() + status + "" +
                H9f1e9d89._se_v1("").intern() + retryCount +
                "";
    }
}
