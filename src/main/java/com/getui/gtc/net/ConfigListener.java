package com.getui.gtc.net;

import java.util.Map;

/**
 * Listens to a config request. The response and the error are handed on as a configuration
 * or a failure, so a listener may take either form.
 */
public abstract class ConfigListener implements com.getui.gtc.dyc.config.ConfigListener {
    public void onResponse(Map<String, String> fails, Map<String, String> configs) {
        if (fails != null) {
            onFailure(fails.toString());
        } else if (configs != null) {
            onConfig(configs, configs);
        }
    }

    public void onError(Exception exception) {
        onFailure(String.valueOf(exception));
    }

    public void onMessage(String message) {
    }

    @Override
    public void onConfig(Map<String, String> configMap, Map<String, String> defaultConfigMap) {
    }

    @Override
    public void onFailure(String message) {
    }
}
