/*
 * Holds three integer counts (total, success and failure) read from a push payload's JSON, and
 * carries them between processes as a Parcelable. fromJson fills a fresh instance field by field.
 * The Parcel constructor and writeToParcel move the same three ints in the same order.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H9f1e9d89;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class CounterInfo implements Parcelable {

    /**
     * Stays 0, like success and failure, when the JSON lacks the key or holds null there.
     */
    private int total;
    private int success;
    private int failure;
    
    public CounterInfo() {
    
    }
    /**
     * Reads in exactly the order writeToParcel writes; changing only one of the two orders would
     * swap the counts on the receiving side.
     */
    public CounterInfo(Parcel in) {
        total = in.readInt();
        success = in.readInt();
        failure = in.readInt();
    }
    
    public static final Creator<CounterInfo> CREATOR = new Creator<CounterInfo>() {
        @Override
        public CounterInfo createFromParcel(Parcel in) {
            return new CounterInfo(in);
        }
        
        @Override
        public CounterInfo[] newArray(int size) {
            return new CounterInfo[size];
        }
    };

    /**
     * Never returns null: a null argument is logged and gives all zeros. Each key is read only
     * when isNull reports it present and not null. If getInt throws, for example on a non-numeric
     * string, the error is logged and the counts already set are kept. So a bad success value
     * leaves total set, while success and failure stay 0.
     */
    public static CounterInfo fromJson(JSONObject countInfoJson) {
        String KEY_FAILURE = H9f1e9d89._se_v1("").intern();
        String KEY_SUCCESS = H9f1e9d89._se_v1("").intern();
        String KEY_TOTAL = H9f1e9d89._se_v1("").intern();

        CounterInfo counterInfo = new CounterInfo();
        String TAG = H9f1e9d89._se_v1("").intern();
        try {
            if (countInfoJson != null) {
                if (!countInfoJson.isNull(KEY_TOTAL)) {
                    counterInfo.setTotal(countInfoJson.getInt(KEY_TOTAL));
                }
                if (!countInfoJson.isNull(KEY_SUCCESS)) {
                    counterInfo.setSuccess(countInfoJson.getInt(KEY_SUCCESS));
                }
                if (!countInfoJson.isNull(KEY_FAILURE)) {
                    counterInfo.setFailure(countInfoJson.getInt(KEY_FAILURE));
                }
            } else {
                DebugLogger.e(TAG, H9f1e9d89._se_v1("").intern());
            }
        } catch (JSONException e) {
            DebugLogger.e(TAG, H9f1e9d89._se_v1("").intern() + e.getMessage());
        }
        return counterInfo;
    }
    
    public int getTotal() {
        return total;
    }
    
    public void setTotal(int total) {
        this.total = total;
    }
    
    public void setSuccess(int success) {
        this.success = success;
    }
    
    public void setFailure(int failure) {
        this.failure = failure;
    }
    
    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeInt(success);
        dest.writeInt(failure);
    }
    
    @Override
    public String toString() {
        return H9f1e9d89._se_v1("").intern() + total +
                H9f1e9d89._se_v1("").intern() + success +
                H9f1e9d89._se_v1("").intern() + failure +
                "";
    }
}
