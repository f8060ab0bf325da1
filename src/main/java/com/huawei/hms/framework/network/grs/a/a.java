package com.huawei.hms.framework.network.grs.a;

/**
 * What a GRS lookup works with: the cache store, the request manager and the request's value store.
 */
public abstract class a {
    public abstract PreferenceStore a();

    public abstract b b();

    public abstract PreferenceStore c();
}
