package com.igexin.push.config;

import com.igexin.net.task.Task;

// Saves the polling setting the app changed.
public class ConfigManager$3 extends Task {
    final ConfigManager configManager;

    public ConfigManager$3(ConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public final void run() {
        configManager.save(ConfigManager.KEY_POLLING, ConfigFlags.pollingSetting);
    }
}
