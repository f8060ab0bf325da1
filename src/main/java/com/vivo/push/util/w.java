package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.PushClientManager;

// The SDK's stored values, written in the client's context; util.a reads them.
public final class w {
    static final String PREFS = "push_sdk_values";
    private static final w INSTANCE = new w();

    private w() {
    }

    public static w b() {
        return INSTANCE;
    }

    public final void a(String key, String value) {
        Context context = PushClientManager.getInstance().getContext();
        if (context == null) {
            Logger2.error("PushValues", "no context for " + key);
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
