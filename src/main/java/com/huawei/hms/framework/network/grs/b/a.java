package com.huawei.hms.framework.network.grs.b;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the obfuscated local config parser: reads the named asset, then its country groups
 * (when enabled), its app section and its services.
 */
public abstract class a {
    public com.huawei.hms.framework.network.grs.local.model.a grsConfig;

    public List<com.huawei.hms.framework.network.grs.local.model.b> countryInfos;

    public boolean loaded;

    public boolean cacheEnabled;

    public Set<String> serviceNames = new HashSet<>(16);

    public abstract int a(String content);

    public abstract int b(String content);

    public abstract int e(String content);

    public int a(String name, Context context, boolean unused) {
        String content = com.huawei.hms.framework.network.grs.d.c.a(name, context);
        if (TextUtils.isEmpty(content)) {
            return -1;
        }
        if (cacheEnabled && b(content) != 0) {
            return -1;
        }
        if (a(content) != 0) {
            return -1;
        }
        return e(content);
    }
}
