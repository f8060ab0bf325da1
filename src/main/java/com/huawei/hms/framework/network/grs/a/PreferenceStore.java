package com.huawei.hms.framework.network.grs.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.framework.network.grs.cache.RequestSigner;

/**
 * The GRS key/value store in shared preferences: cached service addresses, their expiry and the names to ask for.
 */
public class PreferenceStore implements RequestSigner {
    public final SharedPreferences prefs;

    public PreferenceStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String a(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public String getString(String key, String defValue) {
        return a(key, defValue);
    }
}
