package com.getui.gtc.dim;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device values by key. The dim configuration sets them by group and key; a value
 * configured under its own name answers requests for that key, with its time of setting
 * checked against the request's ram cache validity (0 or less: any age).
 */
public final class DimManager {
    private static final DimManager instance = new DimManager();
    private final Map<String, Map<String, Object>> groups = new ConcurrentHashMap<>();
    private final Map<String, Long> setTimes = new ConcurrentHashMap<>();

    public static DimManager getInstance() {
        return instance;
    }

    public void set(String group, String key, String value) {
        Map<String, Object> values = groups.get(group);
        if (values == null) {
            values = new ConcurrentHashMap<>();
            groups.put(group, values);
        }
        values.put(key, value);
        setTimes.put(group + '\n' + key, System.currentTimeMillis());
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
        Long time = setTimes.get(request.key + '\n' + request.key);
        boolean expired = time != null && request.ramCacheValidTime > 0
                && System.currentTimeMillis() - time > request.ramCacheValidTime;
        return expired && !request.useExpiredCacheForReserve ? null : (T) value;
    }
}
