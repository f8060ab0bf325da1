package com.huawei.updatesdk.b.f;

/**
 * Dispatches update events (0 download started, 1 download ended, 2 install status) to listeners.
 */
public interface a {
    void a(int kind, com.huawei.updatesdk.a.b.b.b event);

    void a(b listener);

    void b(b listener);
}
