/*
 * Builds an insertion-ordered string map through chainable puts, storing longs as decimal text,
 * e.g. put("n", 42L) stores "42"; getAll returns the map itself rather than a copy.
 */
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;

/**
 * Builds an ordered string map from values of several types.
 */
public class LinkedHashMapPack {
    public final LinkedHashMap<String, String> map = new LinkedHashMap<>();

    public LinkedHashMapPack put(String key, long value) {
        map.put(key, String.valueOf(value));
        return this;
    }

    public LinkedHashMapPack put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public LinkedHashMap<String, String> getAll() {
        return map;
    }
}
