/*
 * Forwards messages to the Android log at info, debug, warning and error levels, with one shared
 * instance reachable under two static names.
 */
package unnamed;

import android.util.Log;

/**
 * Logcat logger of the security and verification helpers.
 */
public class LogcatLogger {
    public static final LogcatLogger INSTANCE = new LogcatLogger();

    public static final LogcatLogger instance = INSTANCE;

    public void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * Passes straight to error, so both methods write the same log line.
     */
    public void logError(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }
}
