package unnamed;

import android.util.Log;

/** The platform the connections run on; it reports leaks to the Android log. */
public class Platform {
    private static final Platform PLATFORM = new Platform();

    public static Platform get() {
        return PLATFORM;
    }

    /** Logs a leaked resource, with the stack trace of where it was made when there is one. */
    public void logCloseableLeak(String message, Object stackTrace) {
        Log.w("Platform", message, stackTrace instanceof Throwable ? (Throwable) stackTrace : null);
    }
}
