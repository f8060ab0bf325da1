package unnamed;

import android.content.Context;

/**
 * Builds the options of a named instance.
 */
public interface OptionsLoader {
    AppOptions load(Context context, String name);
}
