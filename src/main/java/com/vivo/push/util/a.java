package com.vivo.push.util;

import android.content.Context;

// Reads the values that util.w stores.
public final class a {
    private final Context context;

    private a(Context context) {
        this.context = context;
    }

    public static a a(Context context) {
        return new a(context);
    }

    public final String a(String key) {
        return this.context.getSharedPreferences(w.PREFS, Context.MODE_PRIVATE).getString(key, null);
    }
}
