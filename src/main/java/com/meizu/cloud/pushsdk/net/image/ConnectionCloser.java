/*
 * Releases a finished request's response: it closes the body stream unless the request is a
 * download, and logs a failed close instead of throwing.
 */
package com.meizu.cloud.pushsdk.net.image;

import android.net.TrafficStats;

import apkmanager.stringen.v1.H9f1e9d89;

import com.meizu.cloud.pushsdk.net.common.HttpMethod;
import com.meizu.cloud.pushsdk.net.common.NetworkLogger;
import com.meizu.cloud.pushsdk.net.common.Request;
import com.meizu.cloud.pushsdk.net.http.Response;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public final class ConnectionCloser {
    public ConnectionCloser() {
    }
    public static void closeResponse(Response response, Request request) {
        if(request.getMethod() != HttpMethod.DOWNLOAD && response != null && response.getBody() != null && response.getBody().getStream() != null) {
            try {
                response.getBody().getStream().close();
            } catch (Exception e) {
                NetworkLogger.log(H9f1e9d89._se_v1("").intern());
            } finally {
                // This runs after every close attempt, even a failed one, but only when the guard
                // above let the stream be reached.
                if (MinSdkChecker.isSupportNotificationChannel()) {
                    TrafficStats.clearThreadStatsTag();
                }

            }

        }
    }
}
