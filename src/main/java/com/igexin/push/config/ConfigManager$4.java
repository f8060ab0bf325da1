package com.igexin.push.config;

import com.igexin.net.task.Task;

// Saves the heartbeat setting the app changed.
public class ConfigManager$4 extends Task {
    final ConfigManager configManager;

    public ConfigManager$4(ConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public final void run() {
        configManager.save(ConfigManager.KEY_HEARTBEAT, ConfigFlags.heartbeatSetting);
    }
}
