/*
 * Adds static logging methods on top of UpdateLog's info, warning and error calls, several of them
 * different names for the same call. The variants that take a Throwable append a newline and the
 * stack trace to the message, then log it as an error.
 */
package com.huawei.updatesdk.framework.common.log.trace.core;

import android.util.Log;

import com.huawei.updatesdk.log.UpdateLog;

/**
 * The update SDK's trace log: UpdateLog's lines plus messages with an exception.
 */
public class TraceLogger extends UpdateLog {
    public static void log(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void log(String tag, String msg, Throwable e) {
        // Log.getStackTraceString returns an empty string for a null throwable, so a null e still
        // logs the message.
        logError(tag, msg + '\n' + Log.getStackTraceString(e));
    }

    public static void logMessage(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void warn(String tag, String msg) {
        logWarning(tag, msg);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable e) {
        log(tag, msg, e);
    }

    public static void logException(String tag, String msg, Throwable e) {
        log(tag, msg, e);
    }
}
