package com.huawei.updatesdk.b.f;

/**
 * Receives update events.
 */
public interface b {
    void a(int kind, com.huawei.updatesdk.a.b.b.b event);
}
