/*
 * Caches one manager per preferences file name in a static map, created lazily from the push
 * context's application context or from one that InvokeUtil finds. getParam picks the typed getter
 * from the runtime type of the default. saveParam writes through the static put, which picks the
 * setter from the value's type, and commits synchronously.
 */
package com.igexin.base.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.base.util.InvokeUtil;
import com.igexin.push.core.PushContext;

import java.util.HashMap;
import java.util.Map;

// One preferences file of the app, read and written by key; the value's type follows the default given.
public final class SharedPreferencesManager {
    /**
     * Guarded by the synchronized get; when no context is found nothing is cached, so a later call
     * tries again.
     */
    private static final Map<String, SharedPreferencesManager> instances = new HashMap<String, SharedPreferencesManager>();

    private final SharedPreferences prefs;

    private SharedPreferencesManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    // the manager of the named file, made once; null without an application context
    public static synchronized SharedPreferencesManager get(String name) {
        SharedPreferencesManager manager = instances.get(name);
        if (manager == null) {
            Context context = PushContext.appContext != null ? PushContext.appContext : InvokeUtil.findAppContext();
            if (context == null) {
                return null;
            }
            manager = new SharedPreferencesManager(context.getSharedPreferences(name, Context.MODE_PRIVATE));
            instances.put(name, manager);
        }
        return manager;
    }

    public final Object getParam(String key, Object defaultValue) {
        // The default's type decides the read, so callers must pass the type they stored; e.g.
        // reading a stored int with a Long default makes SharedPreferences throw
        // ClassCastException.
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // Any other default, including null, reads as a string, so only String or null defaults
        // are valid here.
        return prefs.getString(key, (String) defaultValue);
    }

    public final boolean saveParam(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        put(editor, key, value);
        // commit writes synchronously, blocks the calling thread and returns whether the write
        // reached storage.
        return editor.commit();
    }

    // puts the value under its own type; a null value removes the key
    public static void put(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types, such as Double, are stored in their string form and read back only as
            // strings.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
    }
}
