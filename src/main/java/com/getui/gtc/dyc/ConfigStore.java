/*
 * Keeps named string maps in memory and in a private SharedPreferences file, one JSON string per
 * name. The singleton loads every stored entry on the first getInstance; reads hand back copies;
 * putConfig updates memory and preferences together and then tells the ListenerRegistry listeners.
 */
package com.getui.gtc.dyc;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.dyc.logging.LogManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Named configurations (maps of strings), kept in the app's preferences as JSON.
 */
public final class ConfigStore {
    private static final String PREFS = "gtc_dyc_configs";
    private static ConfigStore instance;
    private final Map<String, Map<String, String>> configs = new HashMap<>();

    private ConfigStore() {
        // Values are turned to text with String.valueOf before parsing; an entry that is not a
        // JSON object is logged and skipped while the others still load.
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                Map<String, String> map = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, json.getString(key));
                }
                configs.put(entry.getKey(), map);
            } catch (Exception e) {
                LogManager.logWarning(e);
            }
        }
    }

    public static synchronized ConfigStore getInstance() {
        // Created on first call under the class lock, so that first call reads all preferences on
        // the calling thread.
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return GtcProvider.context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized Map<String, Map<String, String>> getConfigs() {
        // Only the outer map is copied; the inner maps are the store's own objects.
        return new HashMap<>(configs);
    }

    public synchronized Map<String, String> getConfigMap(String name) {
        Map<String, String> map = configs.get(name);
        // A copy of one config, or null when the name has none.
        return map == null ? null : new HashMap<>(map);
    }

    /**
     * The configuration kept under the SDK's app id, handed to its callback as well.
     */
    public Map<String, String> getConfig(SdkConfig config) {
        Map<String, String> map = getConfigMap(config.getAppId());
        // The callback gets the same map as both arguments, or onFailure with the app id when no
        // config exists; the map is returned either way.
        if (config.getCallback() != null) {
            if (map != null) {
                config.getCallback().onConfig(map, map);
            } else {
                config.getCallback().onFailure(config.getAppId());
            }
        }
        return map;
    }

    public void putConfig(String name, Map<String, String> configMap) {
        synchronized (this) {
            // The map is copied, so later changes by the caller do not reach memory; apply writes
            // preferences asynchronously.
            configs.put(name, new HashMap<>(configMap));
            prefs().edit().putString(name, new JSONObject(configMap).toString()).apply();
        }
        // Listeners are told outside the lock and get the caller's own map.
        ListenerRegistry.getInstance().notifyConfig(configMap);
    }
}
