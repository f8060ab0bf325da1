package unnamed;

import android.content.Context;

/**
 * Keeps the application context for the SDK.
 */
public class SdkInitializer {
    public static volatile Context context;

    public static void initialize(Context ctx) {
        context = ctx;
    }
}
