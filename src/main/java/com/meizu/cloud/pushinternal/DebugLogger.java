/*
 * Gives other code a static shorthand for the push logger: each method passes its tag and message,
 * and for one overload a throwable, to the matching level of PushLogger's shared instance.
 */
package com.meizu.cloud.pushinternal;

import com.meizu.cloud.pushsdk.support.PushLogger;

// Static logging facade; every line goes to the buffered push log.
public class DebugLogger {

    public static void i(String tag, String msg) {
        PushLogger.getInstance().info(tag, msg);
    }

    public static void d(String tag, String msg) {
        PushLogger.getInstance().debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        PushLogger.getInstance().error(tag, msg);
    }

    /**
     * The throwable goes along with the message, so the stack trace reaches the log next to the
     * text.
     */
    public static void e(String tag, String msg, Throwable tr) {
        PushLogger.getInstance().error(tag, msg, tr);
    }
}
