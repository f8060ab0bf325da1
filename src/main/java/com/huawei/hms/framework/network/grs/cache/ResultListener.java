/*
 * Stores each answer handed to it: the services JSON under the key built from the country fields
 * and package name, and the answer's expiry under that key plus "time". GrsClient reads both back
 * and uses the JSON only while that expiry has not passed.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.a.PreferenceStore;
import com.huawei.hms.framework.network.grs.handler.ResponseHandler;
import com.huawei.hms.framework.network.grs.report.ReportInfo;
import com.huawei.hms.framework.network.grs.request.GrsResponse;

/**
 * Caches a good answer: its services JSON and expiry go into the store under the parameters' key.
 */
public class ResultListener implements ResponseHandler {
    public static final String EXPIRY_SUFFIX = "time";

    public final PreferenceStore store;

    public ResultListener(PreferenceStore store) {
        this.store = store;
    }

    public static String key(GrsBaseInfo baseInfo, Context context) {
        // Leaves out the app name but includes the package; GrsClient builds its lookup key
        // through this same method, so writer and reader stay in step.
        return baseInfo.getGrsParasTag(false, true, context);
    }

    @Override
    public void handleResponse(GrsBaseInfo baseInfo, GrsResponse response, Context context, ReportInfo reportInfo) {
        String body = response.i();
        // An empty body is skipped, so the previous cached entry and its expiry stay in place.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        String key = key(baseInfo, context);
        store.putString(key, body);
        // The body is written before its expiry; both go through apply, so the writes are
        // asynchronous.
        store.putString(key + EXPIRY_SUFFIX, response.a());
    }
}
