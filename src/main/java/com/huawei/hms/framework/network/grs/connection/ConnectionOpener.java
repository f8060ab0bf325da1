/*
 * Opens an HTTPS connection to a URL with a fixed client setup: it installs the socket factory and
 * hostname verifier from SslHelper, sets 10-second connect and read timeouts, and sets a request
 * header to a user agent built from the context and the third argument. An empty URL or a
 * connection that is not HTTPS yields null instead of a connection.
 */
package com.huawei.hms.framework.network.grs.connection;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.util.AppInfoUtils;
import com.huawei.hms.framework.network.grs.ssl.SslHelper;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class ConnectionOpener {
    public static HttpsURLConnection openHttpsConnection(String str, Context context, String str2) throws IOException {
        // A null or empty URL returns null before any URL parsing happens.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        URLConnection openConnection = new URL(str).openConnection();
        String internal = StringDecoder._se_v1("").intern();
        if (openConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) openConnection;
            // If installing the TLS setup throws IllegalArgumentException, only a warning is
            // logged and the connection is still returned with the platform's default socket
            // factory and verifier.
            try {
                httpsURLConnection.setSSLSocketFactory(SslHelper.getSslSocketFactory(context));
                httpsURLConnection.setHostnameVerifier(SslHelper.getHostnameVerifier());
            } catch (IllegalArgumentException unused) {
                Logger.w(internal, StringDecoder._se_v1("").intern());
            }
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setReadTimeout(10000);
            // From here on the URL parameter is reused to hold the user agent, which is both
            // logged and sent as the header value.
            str = AppInfoUtils.getUserAgent(context, StringDecoder._se_v1("").intern(), str2);
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(str);
            Logger.d(internal, sb.toString());
            httpsURLConnection.setRequestProperty(StringDecoder._se_v1("").intern(), str);
            return httpsURLConnection;
        }
        // A non-HTTPS URL such as plain http falls through to here, so callers must handle a null
        // return.
        Logger.w(internal, StringDecoder._se_v1("").intern());
        return null;
    }
}
