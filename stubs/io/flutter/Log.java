package io.flutter;

/** Stand-in for the Flutter engine's log facade; it writes to the Android log. */
public final class Log {
    private Log() {
    }

    public static void e(String tag, String message, Throwable tr) {
        android.util.Log.e(tag, message, tr);
    }
}
