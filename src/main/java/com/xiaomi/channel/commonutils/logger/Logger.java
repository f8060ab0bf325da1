package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

// Logger of the stats and cache code, written to the Android log.
public class Logger {
    private static final String TAG = "xiaomi";

    public static void error(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
