package com.igexin.push.config;

// Saves the config text the server sent.
public class ConfigManager$8 extends ConfigManager$7 {

    public ConfigManager$8(ConfigManager configManager, String value) {
        super(configManager, ConfigManager.KEY_CONFIG, value);
    }
}
