package com.xiaomi.stats.task;

// Writes the queued events to the cache.
final class EventFlushTask implements Runnable {
    private final EventUploadTask task;

    EventFlushTask(EventUploadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        StatsManager.flushEventsFor(this.task.manager);
    }
}
