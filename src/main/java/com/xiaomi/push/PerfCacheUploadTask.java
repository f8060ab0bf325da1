package com.xiaomi.push;

import android.content.Context;

import apkmanager.stringen.v1.H9f1e9d89;

import com.xiaomi.stats.task.StatsManager;

// Periodic job: uploads the perf cache files and stores the upload time, under its own job id and time key.
public class PerfCacheUploadTask extends EventCacheUploadTask {
    public PerfCacheUploadTask(Context context) {
        super(context);
    }

    @Override
    public String id() {
        return H9f1e9d89._se_v1("").intern();
    }

    @Override
    boolean upload(StatsManager manager) {
        if(manager.perfListener == null) {
            return false;
        }
        manager.perfListener.uploadPendingFiles();
        return true;
    }

    // the prefs and key that StatsManager reads the last perf upload time from
    @Override
    void storeUploadTime() {
        TimeStore.getInstance(this.context).putTime(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern(), System.currentTimeMillis());
    }
}
