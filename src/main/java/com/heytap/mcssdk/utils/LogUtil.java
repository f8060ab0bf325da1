/*
 * Writes debug and error lines to logcat under one fixed tag; error and e log identically.
 */
package com.heytap.mcssdk.utils;

import android.util.Log;

// Log of the push SDK.
public class LogUtil {
    private static final String TAG = "mcssdk";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
