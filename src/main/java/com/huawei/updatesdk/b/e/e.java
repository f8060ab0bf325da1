/*
 * Hands out one ServerUrlStrategy per key, created on first request and kept in a concurrent map.
 * One fixed key maps to b; every other key maps to c.
 */
package com.huawei.updatesdk.b.e;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class e {

    private static final Map<String, ServerUrlStrategy> strategies = new ConcurrentHashMap();

    public static ServerUrlStrategy a(String key) {
        if (TextUtils.isEmpty(key)) {
            // Empty keys are never cached, so each such call gets a new instance.
            return new c();
        }
        if (strategies.containsKey(key)) {
            return strategies.get(key);
        }
        strategies.put(key, StringDecoder._se_v1("").intern().equals(key) ? new b() : new c());
        return strategies.get(key);
    }
}
