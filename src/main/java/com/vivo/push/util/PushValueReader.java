/*
 * Reads string values by key from the private preferences file PushValueStore writes, through the
 * context passed to of; an absent key gives null.
 */
package com.vivo.push.util;

import android.content.Context;

// Reads the values that PushValueStore stores.
public final class PushValueReader {
    private final Context context;

    private PushValueReader(Context context) {
        this.context = context;
    }

    public static PushValueReader of(Context context) {
        return new PushValueReader(context);
    }

    public final String get(String key) {
        return this.context.getSharedPreferences(PushValueStore.PREFS, Context.MODE_PRIVATE).getString(key, null);
    }
}
