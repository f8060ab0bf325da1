/*
 * Holds one perf record and the manager it belongs to, and when the executor runs it hands both to
 * the static StatsManager.handlePerf.
 */
package com.xiaomi.stats.task;

import com.xiaomi.stats.model.PerfRecord;

// Merges one perf record on the manager's executor.
final class RecordPerfTask implements Runnable {
    private final StatsManager manager;
    private final PerfRecord perf;

    RecordPerfTask(StatsManager manager, PerfRecord perf) {
        this.manager = manager;
        this.perf = perf;
    }

    @Override
    public final void run() {
        StatsManager.handlePerf(this.manager, this.perf);
    }
}
