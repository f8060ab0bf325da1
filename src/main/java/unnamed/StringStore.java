package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Strings kept in the app's shared preferences of the given name. */
public class StringStore {
    public final SharedPreferences preferences;

    public StringStore(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
