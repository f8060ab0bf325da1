package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

// Logger of the stats and cache code, written to the Android log.
public class b {
    private static final String TAG = "xiaomi";

    public static void a(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void a(String msg) {
        Log.e(TAG, msg);
    }

    public static void a(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void c(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.w(TAG, msg);
    }
}
