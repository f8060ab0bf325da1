/*
 * Wraps binary BI data into a JSON payload for an HTTP request. The payload holds a fixed field,
 * the numeric type, PushConfig.clientId and the transformed bytes as text. onResponse parses the
 * server's JSON reply. When a result code matches, it sets success, clears stored data for type
 * 10, and, when saveToDb is set, updates a database row and schedules saving the upload time.
 * Parse failures are rethrown unchecked to the caller.
 */
package com.igexin.push.core.request;

import android.content.ContentValues;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.ByteUtil;
import com.igexin.net.task.SchedulerHolder;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage2.PushStore;
import com.igexin.push.core.storage2.SaveBiUploadTimeTask;
import com.igexin.push.http.RequestData;
import com.igexin.push.util.StorageUtil;

import org.json.JSONObject;

public final class BiUploadTask extends RequestData {

    /**
     * Set to true only when the response code matches; nothing here resets it.
     */
    public boolean success;
    /**
     * 标识BiUploadTask处理bi数据的类型，用于区分上报逻辑
     */
    private int uploadType;

    public static final String EMPTY = "";
    /**
     * Gates the database update and the upload-time save after a successful response.
     */
    private boolean saveToDb;

    /**
     * Uses type 10 both in the payload and as uploadType, so a successful response also clears
     * stored data.
     */
    public BiUploadTask(String url, byte[] data) {
        super(url);
        this.saveToDb = false;
        this.uploadType = 10;
        fillPayload(data, 10);
    }

    /**
     * uploadType is not assigned here and stays 0, so a successful response never clears stored
     * data; the type only reaches the payload.
     */
    private BiUploadTask(byte[] data, int type) {
        super(SDKUrlConfig.getBiUploadServiceUrl());
        fillPayload(data, type);
    }

    /**
     * Any exception while building the JSON or decoding the text is swallowed, and payload keeps
     * its previous value.
     */
    private void fillPayload(byte[] data, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            jsonObject.put(StringDecoder._se_v1("").intern(), String.valueOf(type));
            jsonObject.put(StringDecoder._se_v1("").intern(), PushConfig.clientId);
            jsonObject.put(StringDecoder._se_v1("").intern(), new String(ByteUtil.transform(data), StringDecoder._se_v1("").intern()));
            // getBytes() without a charset uses the platform default encoding.
            payload = jsonObject.toString().getBytes();
        } catch (Exception e) {
        }
    }

    @Override
    public final int getRequestType() {
        return 0;
    }

    @Override
    public final void onResponse(byte[] data) {
        try {
            String receiveStr = new String(data);
            JSONObject jsonObject = new JSONObject(receiveStr);
            String rcKey = StringDecoder._se_v1("").intern();
            // A reply without the result-code key is ignored, and success stays false.
            if (jsonObject.has(rcKey)) {
                String rcValue = jsonObject.getString(rcKey);
                if (!StringDecoder._se_v1("").intern().equals(rcValue)) {
                    return;
                }
                success = true;
                if (uploadType == 10) {
                    StorageUtil.clearStoredData();
                }
                if (saveToDb) {
                    ContentValues cv = new ContentValues();
                    String whereTemp = StringDecoder._se_v1("").intern();
                    cv.put(whereTemp, StringDecoder._se_v1("").intern());
                    PushCore.Holder.getInstance().dbHelper.update(StringDecoder._se_v1("").intern(), cv, new String[]{whereTemp}, new String[]{StringDecoder._se_v1("").intern()});
                    PushStore pushStore = PushStore.getInstance();
                    long currentTime = System.currentTimeMillis();
                    // Skips rescheduling when the time equals the last recorded value, for example
                    // two successes in the same millisecond.
                    if (PushConfig.lastBiUploadTime != currentTime) {
                        PushConfig.lastBiUploadTime = currentTime;
                        SchedulerHolder.getInstance().executeTask(new SaveBiUploadTimeTask(pushStore), false, true);
                    }
                }
            }

        } catch (Throwable e) {
            // sneakyThrow never returns; writing it as a throw satisfies the compiler while the
            // original throwable, checked or not, propagates unchanged.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it cannot fail and the throwable is thrown as it
        // is.
        throw (T) thrown;
    }
}
