package com.vivo.push.util;

// The SDK's log under a third name.
public final class LogUtil extends BaseLogger {
    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }
}
