package com.huawei.hms.framework.network.grs.util.https;

import android.content.Context;

import com.huawei.hms.framework.network.grs.connection.ConnectionOpener;

import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;

/**
 * The connection opener under the name the request tasks use.
 */
public class HttpsUtils extends ConnectionOpener {
    public static HttpsURLConnection openConnection(String url, Context context, String serviceName) throws IOException {
        return openHttpsConnection(url, context, serviceName);
    }
}
