package com.igexin.push.core;

import android.content.Context;

// The push SDK's run-time settings and state, shared as static fields.
public final class PushConfig {
    public static Context context;
    public static Context appContext;
    // debug logging to file, on until debugExpireTime (ms since the epoch)
    public static boolean debugEnabled;
    public static long debugExpireTime;
    public static boolean networkAvailable;
}
