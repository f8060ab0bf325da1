package com.xiaomi.push;

import android.content.Context;

import apkmanager.stringen.v1.H9f1e9d89;

import com.xiaomi.stats.task.StatsManager;

// Periodic job: uploads the event cache files and stores the upload time.
public class EventCacheUploadTask extends TaskScheduler.Task {
    protected final Context context;

    public EventCacheUploadTask(Context context) {
        this.context = context;
    }

    @Override
    public String id() {
        return H9f1e9d89._se_v1("").intern();
    }

    // Uploads the cache files; false if no cache is wired.
    boolean upload(StatsManager manager) {
        if(manager.eventListener == null) {
            return false;
        }
        manager.eventListener.processCachedFiles();
        return true;
    }

    @Override
    public void run() {
        if(upload(StatsManager.getInstance(this.context))) {
            storeUploadTime();
        }
    }

    // Stores the time under the prefs and key that StatsManager reads the last upload time from.
    void storeUploadTime() {
        TimeStore.getInstance(this.context).putTime(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern(), System.currentTimeMillis());
    }
}
