package com.meizu.cloud.pushsdk.push.util;

import com.meizu.cloud.pushinternal.DebugLogger;

// Logs an event of the push client: a tag, what happened and a detail.
public class LogUtils {

    public static void log(String tag, String event, String detail) {
        DebugLogger.i(tag, event + " " + detail);
    }
}
