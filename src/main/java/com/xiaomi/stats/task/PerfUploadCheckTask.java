package com.xiaomi.stats.task;

import com.xiaomi.push.PerfCacheUploadTask;

// One-shot job that runs the perf upload on the manager's executor.
final class PerfUploadCheckTask extends EventUploadCheckTask {
    PerfUploadCheckTask(StatsManager manager, PerfCacheUploadTask upload) {
        super(manager, upload);
    }
}
