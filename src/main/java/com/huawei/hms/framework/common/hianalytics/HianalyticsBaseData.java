/*
 * Collects one analytics event's fields in insertion order through chainable put calls, storing
 * longs as decimal text; get returns the live map itself, so later puts still show in it.
 */
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one analytics event, in order.
 */
public class HianalyticsBaseData {
    public final LinkedHashMap<String, String> data = new LinkedHashMap<>();

    public HianalyticsBaseData put(String key, String value) {
        data.put(key, value);
        return this;
    }

    public HianalyticsBaseData put(String key, long value) {
        data.put(key, String.valueOf(value));
        return this;
    }

    public HianalyticsBaseData put(Map<String, String> values) {
        if (values != null) {
            // A null map adds nothing; a key already present takes the new value but keeps its
            // first position.
            data.putAll(values);
        }
        return this;
    }

    public LinkedHashMap<String, String> get() {
        return data;
    }
}
