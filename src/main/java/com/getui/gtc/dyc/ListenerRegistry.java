/*
 * Holds config listeners in a copy-on-write list so notifyConfig can iterate while others add or
 * remove; each listener gets the map as both arguments.
 */
package com.getui.gtc.dyc;

import com.getui.gtc.dyc.config.ConfigListener;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners told of each configuration put in the store.
 */
public final class ListenerRegistry {
    private static final ListenerRegistry instance = new ListenerRegistry();
    private final CopyOnWriteArrayList<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public void addListener(ConfigListener listener) {
        if (listener != null) {
            // Null is ignored, and addIfAbsent compares with equals, so a listener is kept only
            // once.
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    public void notifyConfig(Map<String, String> configMap) {
        // Iterates a snapshot; a listener that throws stops the rest and the exception reaches
        // putConfig's caller.
        for (ConfigListener listener : listeners) {
            listener.onConfig(configMap, configMap);
        }
    }
}
