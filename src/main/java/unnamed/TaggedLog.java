/*
 * Thin static wrappers over Android's Log that write debug and error messages under a tag the
 * caller gives.
 */
package unnamed;

import android.util.Log;

/** Writes to the Android log. */
public final class TaggedLog {
    private TaggedLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
