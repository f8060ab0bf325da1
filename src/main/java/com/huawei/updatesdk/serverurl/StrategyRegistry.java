package com.huawei.updatesdk.serverurl;

import com.huawei.updatesdk.b.e.a;
import com.huawei.updatesdk.b.e.e;

/**
 * The address strategies by key, under their readable name.
 */
public class StrategyRegistry extends e {
    public static a getStrategy(String key) {
        return a(key);
    }
}
