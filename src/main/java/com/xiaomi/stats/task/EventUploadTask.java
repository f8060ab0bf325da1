/*
 * Scheduled task that, when it runs, checks whether the StatsManager holds any cached events and,
 * if so, hands an EventFlushTask to the manager's single-thread executor.
 */
package com.xiaomi.stats.task;

import apkmanager.stringen.v1.H9f1e9d89;

import com.xiaomi.push.TaskScheduler;

final class EventUploadTask extends TaskScheduler.Task {
    public final StatsManager manager;

    public EventUploadTask(StatsManager manager) {
        this.manager = manager;
    }

    @Override
    public final String id() {
        return H9f1e9d89._se_v1("").intern();
    }

    @Override
    public final void run() {
        // An empty cache queues nothing, so the executor never runs a flush with no events to
        // send.
        if(StatsManager.getEventCount(this.manager) > 0) {
            StatsManager.getExecutor(this.manager).execute(new EventFlushTask(this));
        }

    }
}
