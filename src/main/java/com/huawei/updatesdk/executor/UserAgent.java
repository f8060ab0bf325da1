package com.huawei.updatesdk.executor;

/**
 * The caller id (package, version, brand) under its readable name.
 */
public class UserAgent {
    public static String get() {
        return com.huawei.updatesdk.b.g.a.a();
    }
}
