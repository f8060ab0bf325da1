package com.igexin.push.core.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.base.api.SharedPreferencesManager;
import com.igexin.push.core.PushConfig;

// The SDK's small settings, kept in the app's shared preferences.
public final class PreferenceManager {
    private static final String FILE_NAME = PreferenceManager.class.getName();
    private static volatile PreferenceManager instance;

    private PreferenceManager() {
    }

    public static PreferenceManager getInstance() {
        if (instance == null) {
            synchronized (PreferenceManager.class) {
                if (instance == null) {
                    instance = new PreferenceManager();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        Context context = PushConfig.context;
        return context == null ? null : context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    // writes a boolean, number or string; false when there is no context yet
    public final boolean put(String key, Object value) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return false;
        }
        SharedPreferences.Editor editor = sp.edit();
        SharedPreferencesManager.put(editor, key, value);
        return editor.commit();
    }

    // the value stored under the key, or the default
    public final Object get(String key, Object defValue) {
        SharedPreferences sp = prefs();
        if (sp == null || !sp.contains(key)) {
            return defValue;
        }
        return sp.getAll().get(key);
    }
}
