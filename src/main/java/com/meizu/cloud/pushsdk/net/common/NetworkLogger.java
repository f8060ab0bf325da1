package com.meizu.cloud.pushsdk.net.common;

import android.util.Log;

// Log of the HTTP client.
public class NetworkLogger {
    private static final String TAG = "PushNetworking";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
