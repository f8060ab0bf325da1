/*
 * Writes debug text to logcat through tag-based private helpers and, through the public varargs
 * log, to a file-backed Logger built on first use. File logging runs only while enabled is set, or
 * while the PushConfig debug flag is on and not yet expired. Each file line gets a timestamp
 * prefix from a per-thread date format, and disable switches the built Logger off without
 * discarding it.
 */
package com.igexin.b.a.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.api.Logger;
import com.igexin.base.util.InvokeUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushContext;
import com.igexin.push.util.StorageUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PushLog {
    
    public static final String EMPTY = "";

    public static boolean enabled;
    private static Logger logger;
    /**
     * Becomes true only when initLogger succeeds, so a call made before any Context exists is
     * retried on the next call.
     */
    private static boolean initialized;

    // tags whose logcat output is suppressed
    private static final List<String> ignoredTags = new ArrayList<String>();
    static {
        ignoredTags.add(StringDecoder._se_v1("").intern());
        ignoredTags.add(StringDecoder._se_v1("").intern());
        ignoredTags.add(StringDecoder._se_v1("").intern());
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread lazily gets its own instance through
     * initialValue.
     */
    private static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        @SuppressLint("SimpleDateFormat")
        private static DateFormat createDateFormat() {
            return new SimpleDateFormat(StringDecoder._se_v1("").intern());
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public DateFormat initialValue() {
            return new SimpleDateFormat(StringDecoder._se_v1("").intern());
        }
    };

    private static void noop() {}

    private static void log(String tag, String msg) {
        if (enabled && tag != null && !ignoredTags.contains(tag)) {
            Log.d(tag, msg);
        }
    }

    private static void logPlain(String tag, String msg) {
        PushLog.log(tag, new Object[]{});
    }

    public static void log(String msg, Object... args) {
        // The debug branch compares against wall-clock millis: with debugExpireTime equal to now
        // the message is still written, but one millisecond later it is not.
        if (enabled || (PushConfig.debugEnabled && PushConfig.debugExpireTime >= System.currentTimeMillis())) {
            // Double-checked under the class lock so that at most one thread builds the Logger at
            // a time.
            if (!initialized) {
                synchronized(PushLog.class) {
                    if (!initialized) {
                        initialized = initLogger();
                    }
                }
            }
            if (logger != null) {
                String message;
                // Formatting only when arguments are given lets a bare message containing a
                // percent sign pass through unchanged instead of being parsed as a format string.
                if (args.length > 0) {
                    message = String.format(msg, args);
                } else {
                    message = msg;
                }

                String finalMessage = dateFormat.get().format(new Date()) + StringDecoder._se_v1("").intern() + message;
                logger.log(finalMessage);
            }
        }
    }

    public static void logFormat(String msg, Object... args) {
        log(msg, args);
    }

    public static void logFormatted(String msg, Object... args) {
        log(msg, args);
    }

    private static void info(String tag, String msg) {
        if (enabled && tag != null && !ignoredTags.contains(tag)) {
            Log.i(tag, msg);
        }
    }

    private static void warn(String tag, String msg) {
        // Unlike the debug and info helpers, warn and error skip the null-tag and ignoredTags
        // checks.
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    private static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void disable() {
        Logger current = logger;
        if (current != null) {
            current.enableLog(false);
        }
    }

    private static boolean initLogger() {
        Context appContext = PushContext.appContext;
        // Falls back to InvokeUtil.findAppContext; with neither available, logger stays null and
        // the message is dropped.
        if (appContext == null) {
            appContext = InvokeUtil.findAppContext();
            if (appContext == null) {
                return false;
            }
        }
        String logPath = StorageUtil.getExternalDirPath(appContext) + appContext.getPackageName() + StringDecoder._se_v1("").intern();
        logger = new Logger.Builder().setPath(logPath).enableLog(true).build();
        return true;
    }
}
