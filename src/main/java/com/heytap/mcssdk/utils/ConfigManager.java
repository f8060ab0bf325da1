/*
 * Stores whether the default notification channel was made, as a boolean in a private preferences
 * file. Each call opens the file through PushService's context, so PushService.init must run first
 * or the call fails on a null context; an unset flag reads as false.
 */
package com.heytap.mcssdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.heytap.mcssdk.PushService;

// The SDK's settings, kept in the preferences of the context PushService holds.
public class ConfigManager {
    private static final String PREFS = "mcssdk_config";
    private static final String DEFAULT_CHANNEL = "hasDefaultChannelCreated";
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return PushService.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean hasDefaultChannelCreated() {
        return prefs().getBoolean(DEFAULT_CHANNEL, false);
    }

    public void setHasDefaultChannelCreated(boolean created) {
        prefs().edit().putBoolean(DEFAULT_CHANNEL, created).apply();
    }
}
