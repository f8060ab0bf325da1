package com.getui.gtc.dim.config;

/**
 * A cached dim value and when it was cached.
 */
public final class CacheEntry {
    public final Object value;
    public final long cacheTime;

    public CacheEntry(Object value, long cacheTime) {
        this.value = value;
        this.cacheTime = cacheTime;
    }
}
