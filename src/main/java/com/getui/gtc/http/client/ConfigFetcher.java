/*
 * Fetches one configuration value by posting a JSON envelope. Its nested body carries the
 * requested index, the app id, the package name and up to three optional values read from
 * DimManager. The request is sealed by PtRASCryptoInterceptor with the client secret and key from
 * ClientIdManager and sent synchronously on the shared HttpClientHolder client. fetchConfig
 * retries against another server only on IOException. fetchConfigAsync runs the same fetch on
 * ScheduleQueue and passes the result to a callback.
 */
package com.getui.gtc.http.client;

import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.dimconfig.DimConfigLoader;
import com.getui.gtc.log.LogHelper;

import java.io.IOException;

import org.json.JSONObject;

public final class ConfigFetcher {

    public interface Callback {
        void onResult(String result);
    }

    /**
     * Blocks until a value is returned or an exception escapes. Each pass re-reads the domain's
     * server, so a retry goes to whatever server switchServer selected.
     */
    public static String fetchConfig(String index) throws Exception {
        // errKey names both the envelope field holding the request body and the response field
        // holding the data object read on success.
        String errKey = H9f1e9d89._se_v1("").intern();
        while (true) {
            String domain = H9f1e9d89._se_v1("").intern();
            String server = ServerManager.getServer(domain);
            try {
                JSONObject envelope = new JSONObject();
                envelope.put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
                JSONObject body = new JSONObject();
                envelope.put(errKey, body);
                String indexKey = H9f1e9d89._se_v1("").intern();
                if (!TextUtils.isEmpty(index)) {
                    body.put(indexKey, index);
                }
                DimConfigLoader.InstanceHolder.getInstance();
                // A null or empty value from any of the three DimManager lookups leaves its field
                // out of the body.
                String firstDimValue = (String) DimManager.getInstance().get(new DimRequest.Builder().key(H9f1e9d89._se_v1("").intern()).useExpiredCacheForReserve(true).build());
                if (!TextUtils.isEmpty(firstDimValue)) {
                    body.put(H9f1e9d89._se_v1("").intern(), firstDimValue);
                }
                body.put(H9f1e9d89._se_v1("").intern(), ClientIdManager.appId);
                String pkg = GtcProvider.context().getPackageName();
                body.put(H9f1e9d89._se_v1("").intern(), pkg);
                body.put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
                DimConfigLoader.InstanceHolder.getInstance();
                String secondDimValue = (String) DimManager.getInstance().get(new DimRequest.Builder().key(H9f1e9d89._se_v1("").intern()).useExpiredCacheForReserve(true).build());
                if (!TextUtils.isEmpty(secondDimValue)) {
                    body.put(H9f1e9d89._se_v1("").intern(), secondDimValue);
                }
                DimConfigLoader.InstanceHolder.getInstance();
                String thirdDimValue = (String) DimManager.getInstance().get(new DimRequest.Builder().key(H9f1e9d89._se_v1("").intern()).useExpiredCacheForReserve(true).build());
                if (!TextUtils.isEmpty(thirdDimValue)) {
                    body.put(H9f1e9d89._se_v1("").intern(), thirdDimValue);
                }
                String payload = envelope.toString();
                Request request = new Request.Builder()
                        .url(String.format(H9f1e9d89._se_v1("").intern(), server))
                        .method(H9f1e9d89._se_v1("").intern())
                        .body(RequestBody.create(MediaType.parse(H9f1e9d89._se_v1("").intern()), payload))
                        .cryptInterceptor(new PtRASCryptoInterceptor(ClientIdManager.clientSecret, ClientIdManager.clientKey))
                        .tag(H9f1e9d89._se_v1("").intern())
                        .build();
                Response response = HttpClientHolder.httpClient.newCall(request).execute();
                JSONObject json = new JSONObject(response.body().string());
                int code = json.getInt(H9f1e9d89._se_v1("").intern());
                String message = json.getString(H9f1e9d89._se_v1("").intern());
                // A non-zero code becomes a plain Exception carrying the server's message, and the
                // catch rethrows it without trying another server.
                if (code != 0) {
                    throw new Exception(message);
                }
                JSONObject data = json.getJSONObject(errKey);
                // The result is read from the data object under the same key that carried the
                // index in the request.
                return data.getString(indexKey);
            } catch (Throwable e) {
                // Parse errors, and the IllegalStateException thrown by HttpClientHolder when
                // there is no network, are not IOExceptions, so they are rethrown at once. An
                // IOException is also rethrown once switchServer returns false.
                if (!(e instanceof IOException) || !ServerManager.switchServer(domain, server)) {
                    throw e;
                }
                StringBuilder sb = new StringBuilder(H9f1e9d89._se_v1("").intern());
                sb.append(server).append(H9f1e9d89._se_v1("").intern()).append(ServerManager.getServer(domain));
                LogHelper.logErrorMessage(sb.toString());
            }
        }
    }

    public static void fetchConfigAsync(final String index, final Callback callback) {
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Failures are only logged, so the callback runs only on success, and a null
                    // callback discards the result.
                    String result = fetchConfig(index);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (Throwable e) {
                    LogHelper.logErrorMessage(new StringBuilder(H9f1e9d89._se_v1("").intern()).append(e.getMessage()).toString());
                }
            }
        });
    }
}
