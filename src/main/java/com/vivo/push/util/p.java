/*
 * Forwards short-named calls to BaseLogger: both a overloads go to error, with or without a
 * throwable, b goes to warn, and c passes a context to logErrorToClient.
 */
package com.vivo.push.util;

import android.content.Context;

// The SDK's log under its obfuscated name.
public final class p extends BaseLogger {
    private p() {
    }

    public static void a(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public static void a(String tag, String msg) {
        error(tag, msg);
    }

    public static void b(String tag, String msg) {
        warn(tag, msg);
    }

    public static void c(Context context, String msg) {
        logErrorToClient(context, msg);
    }
}
