package com.xiaomi.push;

import android.content.Context;

import com.xiaomi.stats.task.StatsManager;

// Periodic job: uploads the perf cache files and stores the upload time.
public class PerfCacheUploadTask extends EventCacheUploadTask {
    public PerfCacheUploadTask(Context context) {
        super(context);
    }

    @Override
    boolean upload(StatsManager manager) {
        if(manager.perfListener == null) {
            return false;
        }
        manager.perfListener.uploadPendingFiles();
        return true;
    }
}
