/*
 * Performs one HTTPS request to the configured URL when run as a Callable and turns the outcome
 * into a GrsResponse. Both a completed exchange and an IOException produce a response. That
 * response carries the elapsed time, URL, base info, and wall-clock start and end times. It is
 * passed to the optional callback and then returned.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.util.https.HttpsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public class GetRequestTask extends BaseGrsRequest implements Callable<GrsResponse> {
    private static final String logTag = "";

    public GetRequestTask(String url, int retryTimes, GrsCallback callback, Context context,
            String serviceName, GrsBaseInfo baseInfo) {
        // Passes null as the last base-class argument, so this task carries no request signer.
        super(url, retryTimes, callback, context, serviceName, baseInfo, null);
    }

    @Override
    public GrsResponse call() {
        Logger.i(logTag, StringDecoder._se_v1("").intern());
        // Starts at 0 only because it is assigned inside the try; it is set before the connection
        // is opened.
        long reqStartTime = 0;
        long reqEndTime;
        GrsResponse response;
        // The monotonic clock gives the duration stored in the response, while the wall-clock
        // readings become its start and end times.
        long requestStartTime = SystemClock.elapsedRealtime();
        try {
            HttpsURLConnection conn;
            InputStream in;
            byte[] content;
            int httpCode;
            reqStartTime = System.currentTimeMillis();
            conn = HttpsUtils.openConnection(getUrl(), getContext(), getServiceName());
            // Returns null before any response is built, so the callback is not invoked on this
            // path.
            if (conn == null) {
                String errorMsg = StringDecoder._se_v1("").intern();
                Logger.w(logTag, errorMsg);
                return null;
            }
            String getMethod = StringDecoder._se_v1("").intern();
            conn.setRequestMethod(getMethod);
            conn.connect();
            httpCode = conn.getResponseCode();
            in = null;
            content = null;
            // Only a 200 reply has its body read. Any other status leaves content null and yields
            // an empty body below, while the status code and headers are still recorded.
            if (httpCode == HttpURLConnection.HTTP_OK) {
                try {
                    in = conn.getInputStream();
                    content = IoUtils.toByteArray(in);
                } finally {
                    IoUtils.closeSecure(in);
                }
            }

            // Headers are read before disconnect because the connection is released right after.
            Map<String, List<String>> headers = conn.getHeaderFields();
            conn.disconnect();
            long requestFinishTime = SystemClock.elapsedRealtime();
            reqEndTime = System.currentTimeMillis();
            byte[] body = content != null ? content : new byte[0];
            response = new GrsResponse(httpCode, headers, body, requestFinishTime - requestStartTime);
        } catch (IOException e) {
            long requestFinishTime = SystemClock.elapsedRealtime();
            reqEndTime = System.currentTimeMillis();
            Logger.w(logTag, StringDecoder._se_v1("").intern(), e);
            response = new GrsResponse(e, requestFinishTime - requestStartTime);
        }

        // Both branches reach here with reqEndTime assigned, so every non-null result gets the
        // same metadata before the callback sees it.
        response.setUrl(getUrl());
        response.setGrsBaseInfo(getGrsBaseInfo());
        response.setStartTime(reqStartTime);
        response.setEndTime(reqEndTime);

        if (getCallback() != null) {
            getCallback().onResponse(response);
        }

        return response;
    }
}
