/*
 * Sends one signed POST over HTTPS and wraps the reply in a GrsResponse, following the same flow
 * as the GET task but with a request body. The body is the string the RequestSigner given at
 * construction returns, encoded with a charset name from StringDecoder. It is written before the
 * response code is read. In both the success path and the IOException path, timing, URL, base info
 * and wall-clock times are attached. The optional callback is then called and the response
 * returned.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.security.RequestSigner;
import com.huawei.hms.framework.network.grs.util.https.HttpsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public class PostRequestTask extends BaseGrsRequest implements Callable<GrsResponse> {

    private static final String logTag = "";

    public PostRequestTask(String url, int retryTimes, GrsCallback callback, Context context,
            String serviceName, GrsBaseInfo baseInfo, RequestSigner signer) {
        // Unlike the GET task, a signer is passed through; call() reads it back with
        // getRequestSigner().
        super(url, retryTimes, callback, context, serviceName, baseInfo, signer);
    }

    @Override
    public GrsResponse call() {
        Logger.i(logTag, StringDecoder._se_v1("").intern());
        long reqStartTime = 0;
        long reqEndTime;
        GrsResponse response;
        // The elapsed-time clock for the response duration, kept separate from the wall-clock
        // start and end times set below.
        long requestStartTime = SystemClock.elapsedRealtime();
        try {
            HttpsURLConnection conn;
            InputStream in;
            reqStartTime = System.currentTimeMillis();
            conn = HttpsUtils.openConnection(getUrl(), getContext(), getServiceName());
            // Returns null with only a warning, so callers get neither a response nor a callback
            // when no connection is available.
            if (conn == null) {
                String errorMsg = StringDecoder._se_v1("").intern();
                Logger.w(logTag, errorMsg);
                return null;
            }

            String contentHeader = StringDecoder._se_v1("").intern();
            String contentValue = StringDecoder._se_v1("").intern();
            // The request property is set before connect(), since request headers cannot change
            // once the connection is open.
            conn.setRequestProperty(contentHeader, contentValue);

            String postMethod = StringDecoder._se_v1("").intern();
            conn.setRequestMethod(postMethod);
            // setDoOutput(true) is needed to obtain the output stream used below; both flags have
            // to be set before connect().
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.connect();

            OutputStream out = conn.getOutputStream();
            RequestSigner signer = getRequestSigner();
            String signContent = StringDecoder._se_v1("").intern();
            // The signer's string for the key from StringDecoder, with an empty default, becomes
            // the entire request body.
            String postParams = signer.getString(signContent, "");
            String headEncode = StringDecoder._se_v1("").intern();
            // The body is fully written and the stream closed before getResponseCode, which then
            // reads the server's reply to that body.
            out.write(postParams.getBytes(headEncode));
            out.close();

            int code = conn.getResponseCode();
            byte[] contents = null;
            in = null;
            // Only a 200 reply has its body read. Other statuses give an empty byte array, while
            // the status and headers are kept.
            if (code == HttpURLConnection.HTTP_OK) {
                try {
                    in = conn.getInputStream();
                    contents = IoUtils.toByteArray(in);
                } finally {
                    IoUtils.closeSecure(in);
                }
            }

            Map<String, List<String>> headers = conn.getHeaderFields();
            conn.disconnect();
            long requestFinishTime = SystemClock.elapsedRealtime();
            reqEndTime = System.currentTimeMillis();
            byte[] body = contents != null ? contents : new byte[0];
            response = new GrsResponse(code, headers, body, requestFinishTime - requestStartTime);
        } catch (IOException e) {
            long requestFinishTime = SystemClock.elapsedRealtime();
            reqEndTime = System.currentTimeMillis();
            Logger.w(logTag, StringDecoder._se_v1("").intern(), e);
            response = new GrsResponse(e, requestFinishTime - requestStartTime);
        }

        // Set here so that both outcomes carry URL, base info and wall-clock times before the
        // callback runs.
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
