package com.igexin.push.config;

import com.igexin.net.task.Task;

// Saves the IDC config text the server sent.
public class ConfigManager$7 extends Task {
    final ConfigManager configManager;
    final String key;
    final String value;

    public ConfigManager$7(ConfigManager configManager, String value) {
        this(configManager, ConfigManager.KEY_IDC_CONFIG, value);
    }

    ConfigManager$7(ConfigManager configManager, String key, String value) {
        this.configManager = configManager;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        configManager.save(key, value);
    }
}
