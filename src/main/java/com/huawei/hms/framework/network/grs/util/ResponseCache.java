/*
 * Process-wide map from string keys to freshness records, reached through static methods. It is
 * backed by a ConcurrentHashMap, so concurrent get and put calls need no extra locking. Each
 * CacheEntry holds a max age and a creation time on the elapsedRealtime clock, and isFresh
 * compares their difference.
 */
package com.huawei.hms.framework.network.grs.util;

import android.os.SystemClock;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResponseCache {
    /**
     * No entry is ever removed; putEntry on an existing key replaces the older entry.
     */
    private static Map<String, CacheEntry> cache = new ConcurrentHashMap<String, CacheEntry>(16);

    public static class CacheEntry {
        private long maxAge;

        private long createTime;

        /**
         * create must come from SystemClock.elapsedRealtime, the clock isFresh reads, and maxage
         * is in milliseconds.
         */
        public CacheEntry(long maxage, long create) {
            this.maxAge = maxage;
            this.createTime = create;
        }

        public boolean isFresh() {
            long now = SystemClock.elapsedRealtime();
            // Fresh through exactly maxAge; maxAge 1000 created at 5000 is fresh at 6000 and stale
            // at 6001.
            if ((now - createTime) > maxAge) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Returns null for an unknown key; the cache size is logged before and after the lookup.
     */
    public static CacheEntry getEntry(String key) {
        String begin = H9f1e9d89._se_v1("").intern() + cache.size();
        final String tag = H9f1e9d89._se_v1("").intern();
        Logger.v(tag, begin);
        final CacheEntry entry = cache.get(key);
        String end = H9f1e9d89._se_v1("").intern() + cache.size();
        Logger.v(tag, end);
        return entry;
    }

    public static void putEntry(String key, CacheEntry entry) {
        String begin = H9f1e9d89._se_v1("").intern() + cache.size();
        final String tag = H9f1e9d89._se_v1("").intern();
        Logger.v(tag, begin);
        cache.put(key, entry);
        String end = H9f1e9d89._se_v1("").intern() + cache.size();
        Logger.v(tag, end);
    }
}
