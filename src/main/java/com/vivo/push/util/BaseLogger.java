/*
 * Wraps android.util.Log under several method names that come down to four behaviours: debug lines
 * only while the flag is on, and info, warn and error lines always. The ToClient, report and
 * logWithContext methods use the app's package name as the tag instead of a fixed one.
 */
package com.vivo.push.util;

import android.content.Context;
import android.util.Log;

// The SDK's log, the base of its other names (Logger, LogUtil, p): debug lines only while debug
// is on; "to client" lines name the app.
public class BaseLogger {
    /**
     * volatile, so a setDebug call on one thread is seen by loggers on other threads without
     * locking.
     */
    private static volatile boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * debug and logDebug route here, so all three obey the flag. Callers still build the message
     * string even when the flag is off.
     */
    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logWithContext(Context context, String msg) {
        logInfoToClient(context, msg);
    }

    public static void logInfoToClient(Context context, String msg) {
        Log.i(context.getPackageName(), msg);
    }

    public static void logWarnToClient(Context context, String msg) {
        Log.w(context.getPackageName(), msg);
    }

    public static void logErrorToClient(Context context, String msg) {
        Log.e(context.getPackageName(), msg);
    }

    public static void reportInfo(Context context, String msg) {
        logInfoToClient(context, msg);
    }

    public static void reportError(Context context, String msg) {
        logErrorToClient(context, msg);
    }
}
