/*
 * Writes logcat lines at the level each short method names, all formatted by println.
 */
package com.huawei.hms.framework.common;

import android.util.Log;

import java.util.Arrays;

/**
 * Logcat logger of the network framework. A message with arguments gets them appended; a last
 * Throwable argument is logged with its stack.
 */
public class Logger {
    public static void v(String tag, String msg, Object... args) {
        println(Log.VERBOSE, tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        println(Log.DEBUG, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        println(Log.INFO, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        println(Log.WARN, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        println(Log.ERROR, tag, msg, args);
    }

    public static void println(int level, String tag, String msg, Object... args) {
        // Only the last argument is checked: its stack trace goes after a newline and it is
        // removed from the arguments. Example: w("IoUtils", "close failed", e) logs "close
        // failed", a newline and e's stack, with no bracket list.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            Throwable t = (Throwable) args[args.length - 1];
            args = Arrays.copyOf(args, args.length - 1);
            msg = msg + '\n' + Log.getStackTraceString(t);
        }
        if (args != null && args.length > 0) {
            // Remaining arguments follow a space as Arrays.toString output, so args 1 and "x" add
            // " [1, x]".
            msg = msg + ' ' + Arrays.toString(args);
        }
        Log.println(level, tag, msg);
    }
}
