/*
 * Stores string values in the private preferences file PREFS through the context held by
 * PushClientManager; PushValueReader opens the same file.
 */
package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.PushClientManager;

// The SDK's stored values, written in the client's context; PushValueReader reads them.
public final class PushValueStore {
    static final String PREFS = "push_sdk_values";
    private static final PushValueStore INSTANCE = new PushValueStore();

    private PushValueStore() {
    }

    public static PushValueStore getInstance() {
        return INSTANCE;
    }

    public final void put(String key, String value) {
        Context context = PushClientManager.getInstance().getContext();
        // Before the client has a context, the value is dropped with an error log, not kept for
        // later.
        if (context == null) {
            BaseLogger.error("PushValues", "no context for " + key);
            return;
        }
        // apply updates memory at once and writes the file in the background, so a reader in this
        // process sees the value right away.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
