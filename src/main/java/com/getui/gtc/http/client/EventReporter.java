/*
 * Reports one event synchronously by posting the event id, the client id and an encoded copy of
 * the event data as JSON. The request is sealed by GtRASCryptoInterceptor and sent to the current
 * server of a fixed category. A completed call confirms that server with ServerManager. An
 * IOException switches to another server and rebuilds the request, and any other failure is
 * rethrown.
 */
package com.getui.gtc.http.client;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.GtRASCryptoInterceptor;
import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.log.LogHelper;

import java.io.IOException;

import org.json.JSONObject;

public final class EventReporter {

    /**
     * The response body is never read, so finishing execute without an exception counts as
     * success.
     */
    public static void reportEvent(String eventData, int eventId) throws Exception {
        String errorPrefix = H9f1e9d89._se_v1("").intern();
        while (true) {
            String serverCategory = H9f1e9d89._se_v1("").intern();
            String serverUrl = ServerManager.getServer(serverCategory);
            try {
                Request.Builder requestBuilder = new Request.Builder()
                        .url(String.format(H9f1e9d89._se_v1("").intern(), serverUrl))
                        .method(H9f1e9d89._se_v1("").intern());
                MediaType mediaType = MediaType.parse(H9f1e9d89._se_v1("").intern());
                JSONObject jsonBody = new JSONObject();
                jsonBody.put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
                jsonBody.put(H9f1e9d89._se_v1("").intern(), String.valueOf(eventId));
                jsonBody.put(H9f1e9d89._se_v1("").intern(), ClientIdManager.clientId);
                // eventData is read as bytes in the platform default charset and encoded with
                // IOUtils.encode using flag 0. A null eventData throws a NullPointerException,
                // which is rethrown rather than retried.
                jsonBody.put(H9f1e9d89._se_v1("").intern(), new String(IOUtils.encode(eventData.getBytes(), 0), H9f1e9d89._se_v1("").intern()));
                Request request = requestBuilder
                        .body(RequestBody.create(mediaType, jsonBody.toString()))
                        .cryptInterceptor(new GtRASCryptoInterceptor(ClientIdManager.clientSecret, ClientIdManager.clientKey))
                        .tag(new StringBuilder(H9f1e9d89._se_v1("").intern()).append(eventId).append(H9f1e9d89._se_v1("").intern()).toString())
                        .build();
                LogHelper.logDebug(new StringBuilder(errorPrefix).append(eventId).append(H9f1e9d89._se_v1("").intern()).append(eventData).toString());
                HttpClientHolder.httpClient.newCall(request).execute();
                ServerManager.confirmServer(serverCategory, serverUrl);
                return;
            } catch (Exception e) {
                // Every failure is logged with the event id before deciding whether to retry.
                LogHelper.logWarningMessage(new StringBuilder(errorPrefix).append(eventId).append(H9f1e9d89._se_v1("").intern()).append(e.getMessage()).toString());
                // The loop continues only when switchServer yields another server for this
                // category; otherwise the original exception leaves the method.
                if (!(e instanceof IOException) || !ServerManager.switchServer(serverCategory, serverUrl)) {
                    throw e;
                }
                LogHelper.logWarningMessage(new StringBuilder(errorPrefix).append(eventId).append(H9f1e9d89._se_v1("").intern()).append(serverUrl).append(H9f1e9d89._se_v1("").intern()).append(ServerManager.getServer(serverCategory)).toString());
            }
        }
    }
}
