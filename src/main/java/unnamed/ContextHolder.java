package unnamed;

import android.content.Context;

/**
 * Keeps the application context for the security helpers.
 */
public class ContextHolder {
    public static volatile Context context;

    public static void init(Context ctx) {
        if (context == null) {
            context = ctx.getApplicationContext();
        }
    }
}
