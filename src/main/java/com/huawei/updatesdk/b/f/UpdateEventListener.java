/*
 * Callback that receives each dispatched update event with its kind and payload.
 */
package com.huawei.updatesdk.b.f;

/**
 * Receives update events.
 */
public interface UpdateEventListener {
    void onEvent(int kind, com.huawei.updatesdk.a.b.b.UpdateEvent event);
}
