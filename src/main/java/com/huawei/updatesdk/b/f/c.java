/*
 * Singleton that sends update events to listeners through one shared static dispatcher. The
 * methods a, b and c send the event with codes 1, 0 and 2. Callers register listeners on the
 * dispatcher returned by the static a(). Dispatch, add and remove all lock the same list.
 * Listeners therefore run on the dispatching thread while the lock is held, and other threads'
 * registration calls wait until the dispatch loop ends.
 */
package com.huawei.updatesdk.b.f;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public final class c {

    /**
     * Created eagerly when the class loads, so b() never returns null.
     */
    private static c instance = new c();

    // Dispatches status events to all registered listeners.
    private static UpdateEventDispatcher b = new UpdateEventDispatcher() {
        // Plain ArrayList; every access below synchronizes on this list.
        private final List<UpdateEventListener> listeners = new ArrayList();

        @Override
        public void dispatch(int i, com.huawei.updatesdk.a.b.b.UpdateEvent intent) {
            synchronized (this.listeners) {
                for (UpdateEventListener listener : this.listeners) {
                    listener.onEvent(i, intent);
                }
            }
        }

        @Override
        public void addListener(UpdateEventListener listener) {
            synchronized (this.listeners) {
                // A null listener is ignored silently rather than stored.
                if (listener == null) {
                    return;
                }
                // Duplicates are skipped, so a listener is called at most once per dispatch
                // however often it is added.
                if (!this.listeners.contains(listener)) {
                    try {
                        // These catches cover the exceptions List.add may declare; on any of them
                        // the failure is logged and the listener is simply not registered.
                        this.listeners.add(listener);
                    } catch (UnsupportedOperationException unused) {
                        com.huawei.updatesdk.a.a.c.a.a.a.b(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    } catch (ClassCastException unused2) {
                        com.huawei.updatesdk.a.a.c.a.a.a.b(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    } catch (IllegalArgumentException unused3) {
                        com.huawei.updatesdk.a.a.c.a.a.a.b(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    }
                }
            }
        }

        @Override
        public void removeListener(UpdateEventListener listener) {
            synchronized (this.listeners) {
                try {
                    // Removing a listener that was never added is a no-op.
                    this.listeners.remove(listener);
                } catch (UnsupportedOperationException unused) {
                    com.huawei.updatesdk.a.a.c.a.a.a.b(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                }
            }
        }
    };

    private c() {
    }

    public static UpdateEventDispatcher a() {
        return b;
    }

    public static c b() {
        return instance;
    }

    public void a(com.huawei.updatesdk.a.b.b.UpdateEvent intent) {
        b.dispatch(1, intent);
    }

    public void b(com.huawei.updatesdk.a.b.b.UpdateEvent intent) {
        b.dispatch(0, intent);
    }

    public void c(com.huawei.updatesdk.a.b.b.UpdateEvent intent) {
        b.dispatch(2, intent);
    }
}
