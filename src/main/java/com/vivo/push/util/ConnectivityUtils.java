/*
 * Looks up the active network through ConnectivityManager. The result is null when the service is
 * unavailable or no network is active.
 */
package com.vivo.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// The phone's active network.
public final class ConnectivityUtils {
    private ConnectivityUtils() {
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
