package com.xiaomi.push;

import android.content.Context;

// Times kept in shared preferences.
public class at {
    private static volatile at instance;
    private final Context context;

    private at(Context context) {
        this.context = context;
    }

    public static at a(Context context) {
        if(instance == null) {
            synchronized(at.class) {
                if(instance == null) {
                    instance = new at(context);
                }
            }
        }
        return instance;
    }

    public long a(String prefs, String key) {
        return this.context.getSharedPreferences(prefs, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public void a(String prefs, String key, long value) {
        this.context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
