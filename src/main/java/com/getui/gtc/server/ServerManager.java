package com.getui.gtc.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Servers by domain: the built-in lists, the one in use for each domain, and the switch to
 * the next when a server fails.
 */
public final class ServerManager {
    private static final Map<String, List<String>> buildInServers = new HashMap<>();
    private static final Map<String, List<String>> servers = new HashMap<>();
    private static final Map<String, String> current = new HashMap<>();

    public static synchronized void addBuildInServerMap(Map<String, List<String>> serverMap) {
        for (Map.Entry<String, List<String>> entry : serverMap.entrySet()) {
            buildInServers.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    /**
     * Takes the built-in lists as the lists in use, each from its first server.
     */
    public static synchronized void updateConfigServerMap() {
        for (Map.Entry<String, List<String>> entry : buildInServers.entrySet()) {
            servers.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            current.remove(entry.getKey());
        }
    }

    public static synchronized String getServer(String domain) {
        String server = current.get(domain);
        if (server == null) {
            List<String> list = servers.get(domain);
            server = list == null || list.isEmpty() ? "" : list.get(0);
            current.put(domain, server);
        }
        return server;
    }

    public static synchronized void confirmServer(String domain, String server) {
        current.put(domain, server);
    }

    /**
     * Moves the domain to the server listed after the failed one; false when it was the last.
     */
    public static synchronized boolean switchServer(String domain, String failed) {
        List<String> list = servers.get(domain);
        int next = list == null ? 0 : list.indexOf(failed) + 1;
        if (next == 0 || next >= list.size() || !failed.equals(getServer(domain))) {
            return false;
        }
        current.put(domain, list.get(next));
        return true;
    }
}
