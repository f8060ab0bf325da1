/*
 * Thin wrappers over android.util.Log at the error, info and warning levels; each builds the log
 * tag by appending the caller's tag to one fixed prefix, so all messages share that prefix while
 * the message text passes through unchanged.
 */
package com.huawei.updatesdk.log;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public class UpdateLog {
    public static void logError(String str, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(str);
        Log.e(sb.toString(), str2);
    }

    public static void logInfo(String str, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(str);
        Log.i(sb.toString(), str2);
    }

    public static void logWarning(String str, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(str);
        Log.w(sb.toString(), str2);
    }
}
