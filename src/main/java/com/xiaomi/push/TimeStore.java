/*
 * Keeps long times in named private preferences files through one process-wide instance; getTime
 * returns 0 for a key that was never stored.
 */
package com.xiaomi.push;

import android.content.Context;

// Times kept in shared preferences.
public class TimeStore {
    private static volatile TimeStore instance;
    private final Context context;

    private TimeStore(Context context) {
        this.context = context;
    }

    /**
     * Only the context of the first call is kept; later calls get the same instance whatever
     * context they pass.
     */
    public static TimeStore getInstance(Context context) {
        if(instance == null) {
            synchronized(TimeStore.class) {
                if(instance == null) {
                    instance = new TimeStore(context);
                }
            }
        }
        return instance;
    }

    public long getTime(String prefs, String key) {
        return this.context.getSharedPreferences(prefs, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public void putTime(String prefs, String key, long value) {
        this.context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
