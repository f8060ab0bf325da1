package com.huawei.updatesdk.b.f;

/**
 * Dispatches update events (0 download started, 1 download ended, 2 install status) to listeners.
 */
public interface UpdateEventDispatcher {
    void dispatch(int kind, com.huawei.updatesdk.a.b.b.UpdateEvent event);

    void addListener(UpdateEventListener listener);

    void removeListener(UpdateEventListener listener);
}
