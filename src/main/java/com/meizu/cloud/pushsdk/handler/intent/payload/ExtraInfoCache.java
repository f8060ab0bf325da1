package com.meizu.cloud.pushsdk.handler.intent.payload;

import java.util.HashMap;
import java.util.Map;

// Extras of the messages that arrived, by task id, kept until the message is clicked or expanded.
public class ExtraInfoCache {
    private static final ExtraInfoCache INSTANCE = new ExtraInfoCache();

    private final Map<String, Entry> entries = new HashMap<String, Entry>();

    public static ExtraInfoCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String taskId, String title) {
        entries.put(taskId, new Entry(new Extra(title)));
    }

    // The task's extras; empty ones when none are kept.
    public synchronized Entry get(String taskId) {
        Entry entry = entries.get(taskId);
        return entry != null ? entry : new Entry(new Extra(null));
    }

    public synchronized void remove(String taskId) {
        entries.remove(taskId);
    }

    public static class Entry {
        private final Extra extra;

        Entry(Extra extra) {
            this.extra = extra;
        }

        public Extra getExtra() {
            return extra;
        }
    }

    public static class Extra {
        private final String title;

        Extra(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
