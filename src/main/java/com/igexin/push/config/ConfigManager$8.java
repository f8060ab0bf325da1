package com.igexin.push.config;

import com.igexin.net.task.Task;

// Saves the config text the server sent.
public class ConfigManager$8 extends Task {
    final ConfigManager configManager;
    final String value;

    public ConfigManager$8(ConfigManager configManager, String value) {
        this.configManager = configManager;
        this.value = value;
    }

    @Override
    public final void run() {
        configManager.save(ConfigManager.KEY_CONFIG, value);
    }
}
