/*
 * Holds one event record and the manager it belongs to, and when the executor runs it hands both
 * to the static StatsManager.handleEvent.
 */
package com.xiaomi.stats.task;

import com.xiaomi.stats.model.EventRecord;

// Queues one event on the manager's executor.
final class RecordEventTask implements Runnable {
    private final StatsManager manager;
    private final EventRecord event;

    RecordEventTask(StatsManager manager, EventRecord event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public final void run() {
        StatsManager.handleEvent(this.manager, this.event);
    }
}
