package com.igexin.push.config;

import com.igexin.push.core.preference.PreferenceManager;

// Keeps the settings the server and the app send (heartbeat, polling, the config and IDC texts) across restarts.
public class ConfigManager {
    static final String KEY_POLLING = "pollingSetting";
    static final String KEY_HEARTBEAT = "heartbeatSetting";
    static final String KEY_IDC_CONFIG = "idcConfig";
    static final String KEY_CONFIG = "config";

    private static volatile ConfigManager instance;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    // writes one setting; the scheduler tasks below call it off the caller's thread
    final boolean save(String key, Object value) {
        return PreferenceManager.getInstance().put(key, value);
    }
}
