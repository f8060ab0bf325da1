/*
 * Holds a delay action's wait in milliseconds and builds it from the action's JSON text; the
 * optional id, type and next-action fields are copied into the base bean when present.
 */
package com.igexin.push.core.action2;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DelayMsActionBean extends BaseActionBean {

    private long delayMs;

    private long getDelayMs() {
        return this.delayMs;
    }

    private void setDelayMs(long delayMs) {
        this.delayMs = delayMs;
    }

    /**
     * Returns null for null or empty text; malformed JSON, or a present field of the wrong type,
     * throws JSONException to the caller.
     */
    private static DelayMsActionBean fromJson(String json) throws JSONException {
        boolean hasData;
        DelayMsActionBean bean = null;
        if (!TextUtils.isEmpty(json)) {
            bean = new DelayMsActionBean();
            JSONObject data = new JSONObject(json);

            String key_id = StringDecoder._se_v1("").intern();
            hasData = data.has(key_id);
            if (hasData) {
                bean.setActionId(data.getString(key_id));
            }

            String key_type = StringDecoder._se_v1("").intern();
            hasData = data.has(key_type);
            if (hasData) {
                bean.setType(data.getString(key_type));
            }

            String key_doActionId = StringDecoder._se_v1("").intern();
            hasData = data.has(key_doActionId);
            if (hasData) {
                bean.setDoActionId(data.getString(key_doActionId));
            }

            String key_delay = StringDecoder._se_v1("").intern();
            hasData = data.has(key_delay);
            if (hasData) {
                // The delay is read in seconds, scaled by 1000 and cut to a long: 1.5 becomes 1500
                // ms, while 0.0004 becomes 0.
                double delay = data.getDouble(key_delay);
                if (!(delay <= 0)) {
                    bean.delayMs = (long)(delay * 1000);
                } else {
                    // Zero, a negative delay, or no delay field at all each fall back to 200 ms.
                    bean.delayMs = 200;
                }
            } else {
                bean.delayMs = 200;
            }
        }
        return bean;
    }

}
