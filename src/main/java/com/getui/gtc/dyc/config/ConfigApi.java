/*
 * Static entry points for reading, writing and watching dynamic configuration. Outside the main
 * process, each public method first passes the caller's context to GtcProvider. It then hands the
 * call to the ConfigStore or ListenerRegistry singletons. Only getConfig checks its argument, and
 * it returns null when a required SdkConfig field is empty.
 */
package com.getui.gtc.dyc.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dyc.ConfigStore;
import com.getui.gtc.dyc.ListenerRegistry;
import com.getui.gtc.dyc.logging.LogManager;

import java.util.Map;

public class ConfigApi {

    public static Map<String, Map<String, String>> getConfigs(Context context) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }

        return ConfigStore.getInstance().getConfigs();
    }

    /**
     * Returns null without reaching ConfigStore when isValid rejects the config.
     */
    public static Map<String, String> getConfig(Context context, SdkConfig config) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }

        if (!isValid(config)) {
            return null;
        }

        return ConfigStore.getInstance().getConfig(config);
    }

    public static Map<String, String> getConfigMap(Context context, String configName) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }

        return ConfigStore.getInstance().getConfigMap(configName);
    }

    /**
     * Listeners are kept in the shared ListenerRegistry singleton, not in any SdkConfig.
     */
    public static void registerCallback(Context context, ConfigListener listener) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }

        ListenerRegistry.getInstance().addListener(listener);
    }


    public static void putConfig(Context context, String name, Map<String, String> configMap) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }

        ConfigStore.getInstance().putConfig(name, configMap);
    }

    /**
     * All four checks run even after one fails, so each empty field among app id, app key, app
     * secret and stat host logs its own error before false is returned.
     */
    private static boolean isValid(SdkConfig config) {
        boolean isValid = true;
        if (TextUtils.isEmpty(config.getAppId())) {
            LogManager.logError(StringDecoder._se_v1("").intern() + config.getStatHost());
            isValid = false;
        }

        if (TextUtils.isEmpty(config.getAppKey())) {
            LogManager.logError(StringDecoder._se_v1("").intern() + config.getStatHost());
            isValid = false;
        }

        if (TextUtils.isEmpty(config.getAppSecret())) {
            LogManager.logError(StringDecoder._se_v1("").intern() + config.getStatHost());
            isValid = false;
        }

        if (TextUtils.isEmpty(config.getStatHost())) {
            LogManager.logError(StringDecoder._se_v1("").intern() + config.getStatHost());
            isValid = false;
        }

        return isValid;
    }

    /**
     * Takes the same context step as registerCallback before removing the listener from the
     * registry.
     */
    public static void unregisterCallback(Context context, ConfigListener listener) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }

        ListenerRegistry.getInstance().removeListener(listener);
    }


}
