package com.getui.gtc.dyc.config;

import java.util.Map;

/**
 * Told when a configuration arrives or fails.
 */
public interface ConfigListener {
    void onConfig(Map<String, String> configMap, Map<String, String> defaultConfigMap);

    void onFailure(String message);
}
