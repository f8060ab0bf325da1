package com.igexin.push.config;

import com.igexin.net.task.Task;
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

    // Saves the polling setting the app changed.
    public static class SavePollingTask extends Task {
        final ConfigManager configManager;

        public SavePollingTask(ConfigManager configManager) {
            this.configManager = configManager;
        }

        @Override
        public final void run() {
            configManager.save(ConfigManager.KEY_POLLING, ConfigFlags.pollingSetting);
        }
    }

    // Saves the heartbeat setting the app changed.
    public static class SaveHeartbeatTask extends Task {
        final ConfigManager configManager;

        public SaveHeartbeatTask(ConfigManager configManager) {
            this.configManager = configManager;
        }

        @Override
        public final void run() {
            configManager.save(ConfigManager.KEY_HEARTBEAT, ConfigFlags.heartbeatSetting);
        }
    }

    // Saves the IDC config text the server sent.
    public static class SaveIdcConfigTask extends Task {
        final ConfigManager configManager;
        final String key;
        final String value;

        public SaveIdcConfigTask(ConfigManager configManager, String value) {
            this(configManager, ConfigManager.KEY_IDC_CONFIG, value);
        }

        SaveIdcConfigTask(ConfigManager configManager, String key, String value) {
            this.configManager = configManager;
            this.key = key;
            this.value = value;
        }

        @Override
        public final void run() {
            configManager.save(key, value);
        }
    }

    // Saves the config text the server sent.
    public static class SaveConfigTask extends SaveIdcConfigTask {

        public SaveConfigTask(ConfigManager configManager, String value) {
            super(configManager, ConfigManager.KEY_CONFIG, value);
        }
    }
}
