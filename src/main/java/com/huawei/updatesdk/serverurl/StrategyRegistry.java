package com.huawei.updatesdk.serverurl;

import com.huawei.updatesdk.b.e.ServerUrlStrategy;
import com.huawei.updatesdk.b.e.e;

/**
 * The address strategies by key, under their readable name.
 */
public class StrategyRegistry extends e {
    public static ServerUrlStrategy getStrategy(String key) {
        return a(key);
    }
}
