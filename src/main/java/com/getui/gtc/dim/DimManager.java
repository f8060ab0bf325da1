package com.getui.gtc.dim;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.config.CacheEntry;
import com.getui.gtc.dim.db.CacheDatabase;
import com.getui.gtc.dim.db.CacheTable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device values by key. The dim configuration sets them by group and key, in memory and in the
 * storage cache; a value configured under its own name answers requests for that key from
 * memory while younger than the request's ram cache validity, else from the storage cache while
 * younger than its storage cache validity (0 or less: any age), else, for a request that takes
 * expired values for reserve, from either one.
 */
public final class DimManager {
    private static final DimManager instance = new DimManager();
    private final Map<String, Map<String, Object>> groups = new ConcurrentHashMap<>();
    private final Map<String, Long> setTimes = new ConcurrentHashMap<>();
    private final CacheTable cacheTable = new CacheTable();

    private DimManager() {
        new CacheDatabase().addTable(cacheTable).init(GtcProvider.context());
    }

    public static DimManager getInstance() {
        return instance;
    }

    public void set(String group, String key, String value) {
        Map<String, Object> values;
        synchronized (groups) {
            values = groups.get(group);
            if (values == null) {
                values = new ConcurrentHashMap<>();
                groups.put(group, values);
            }
        }
        values.put(key, value);
        setTimes.put(group + '\n' + key, System.currentTimeMillis());
        cacheTable.save(group + '\n' + key, value);
    }

    public <T> T get(String key) {
        return get(new DimRequest.Builder().key(key).build());
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DimRequest request) {
        if (request == null || request.key == null) {
            return null;
        }
        Map<String, Object> values = groups.get(request.key);
        Object value = values == null ? null : values.get(request.key);
        if (value != null && isValid(setTimes.get(request.key + '\n' + request.key), request.ramCacheValidTime)) {
            return (T) value;
        }
        CacheEntry entry = cacheTable.load(request.key + '\n' + request.key);
        if (entry != null && isValid(entry.cacheTime, request.storageCacheValidTime)) {
            return (T) entry.value;
        }
        if (!request.useExpiredCacheForReserve) {
            return null;
        }
        return (T) (value != null || entry == null ? value : entry.value);
    }

    private static boolean isValid(Long time, long validTime) {
        return time == null || validTime <= 0 || System.currentTimeMillis() - time <= validTime;
    }
}
