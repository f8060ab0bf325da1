/*
 * Offers one shared instance whose three publish methods forward the intent to the shared instance
 * of c: started goes to b, completed to a, and failed to c.
 */
package com.huawei.updatesdk.event;

import com.huawei.updatesdk.b.f.c;
import com.huawei.updatesdk.task.intent.SafeIntent;

/**
 * The update event dispatcher under its readable names.
 */
public class EventBus {
    public static final EventBus INSTANCE = new EventBus();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void publishStarted(SafeIntent event) {
        c.b().b(event);
    }

    public void publishCompleted(SafeIntent event) {
        c.b().a(event);
    }

    public void publishFailed(SafeIntent event) {
        c.b().c(event);
    }
}
