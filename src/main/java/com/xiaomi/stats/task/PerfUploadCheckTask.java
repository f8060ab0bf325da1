package com.xiaomi.stats.task;

import com.xiaomi.push.ao;

// One-shot job that runs the perf upload on the manager's executor.
final class PerfUploadCheckTask extends EventUploadCheckTask {
    PerfUploadCheckTask(StatsManager manager, ao upload) {
        super(manager, upload);
    }
}
