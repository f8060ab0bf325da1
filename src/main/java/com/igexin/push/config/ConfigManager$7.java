package com.igexin.push.config;

import com.igexin.net.task.Task;

// Saves the IDC config text the server sent.
public class ConfigManager$7 extends Task {
    final ConfigManager configManager;
    final String value;

    public ConfigManager$7(ConfigManager configManager, String value) {
        this.configManager = configManager;
        this.value = value;
    }

    @Override
    public final void run() {
        configManager.save(ConfigManager.KEY_IDC_CONFIG, value);
    }
}
