package unnamed;

import android.util.Log;

/** Writes to the Android log under one tag. */
public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(Object message, Throwable error) {
        Log.e(TAG, String.valueOf(message), error);
    }
}
