/*
 * Runnable that asks StatsManager to persist the perf records of the manager held by the given
 * upload task.
 */
package com.xiaomi.stats.task;

// Persists the merged perf records.
final class PerfFlushTask implements Runnable {
    private final PerfUploadTask task;

    PerfFlushTask(PerfUploadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        StatsManager.flushPerfsFor(this.task.manager);
    }
}
