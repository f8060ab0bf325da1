/*
 * Writes messages to the Android verbose log under the fixed tag "GlLog".
 */
package unnamed;

import android.util.Log;

public final class GlLog {
    private GlLog() {
    }

    public static void log(String message) {
        Log.v("GlLog", message);
    }
}
