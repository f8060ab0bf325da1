/*
 * Reads and writes one private SharedPreferences file through a single shared instance. Each call
 * reopens the preferences from the context held by com.huawei.updatesdk.a.b.a.a. That context must
 * therefore be set first, or prefs() fails.
 */
package com.huawei.updatesdk.b.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The update SDK's preferences; every name of the preference cache reads and writes this one file.
 */
public class a {
    public static final String FILE_NAME = "updatesdk_cache";

    public static final a INSTANCE = new a();

    public static a d() {
        return INSTANCE;
    }

    public SharedPreferences prefs() {
        return com.huawei.updatesdk.a.b.a.a.c().a().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Writes use apply, so they finish asynchronously and no failure is reported to the caller.
     */
    public void a(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void b(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as 0 here and as an empty string in getString.
     */
    public long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        b(key, value);
    }
}
