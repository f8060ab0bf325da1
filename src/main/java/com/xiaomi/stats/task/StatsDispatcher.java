/*
 * Static entry points into the statistics pipeline. initialize installs the configuration and the
 * two caches on the StatsManager singleton, loads stored records into the manager's maps and, in
 * the main process only, schedules the periodic uploads. recordEvent and recordPerf drop null
 * records and records of a type the config disables; otherwise they queue the work on the
 * manager's single-thread executor. Before initialize runs, getConfig builds defaults with both
 * types disabled, so every record is dropped.
 */
package com.xiaomi.stats.task;

import android.content.Context;

import apkmanager.stringen.v1.H9f1e9d89;

import com.xiaomi.cache.CacheOperations;
import com.xiaomi.cache.RecordStore;
import com.xiaomi.push.ProcessUtils;
import com.xiaomi.stats.model.EventRecord;
import com.xiaomi.stats.model.PerfRecord;
import com.xiaomi.stats.model.StatsConfig;

public final class StatsDispatcher {
    public static void initialize(Context context, StatsConfig config, CacheOperations cache, RecordStore storage) {
        // The pid and thread id in this log line tell apart initialisations made in different
        // processes.
        com.xiaomi.channel.commonutils.logger.Logger.info(new StringBuilder(H9f1e9d89._se_v1("").intern()).append(android.os.Process.myPid()).append(H9f1e9d89._se_v1("").intern()).append(Thread.currentThread().getId()).toString());
        StatsManager manager = StatsManager.getInstance(context);
        manager.config = config;
        manager.eventListener = cache;
        manager.perfListener = storage;
        // Fills eventCache and perfCache from storage; the counts that decide when StatsManager
        // flushes read these maps.
        manager.eventListener.load(manager.eventCache);
        manager.perfListener.load(manager.perfCache);
        // Only the main process registers upload jobs; other processes still collect records.
        if(ProcessUtils.isMainProcess(context)) {
            com.xiaomi.channel.commonutils.logger.Logger.info("");
            StatsManager manager1 = StatsManager.getInstance(context);
            StatsManager.getInstance(manager1.context).scheduleEventUpload();
            StatsManager.getInstance(manager1.context).schedulePerfUpload();
        }

    }

    public static void recordEvent(Context context, EventRecord event) {
        if(event != null) {
            StatsManager manager = StatsManager.getInstance(context);
            if(manager.getConfig().eventEnabled) {
                StatsManager.getExecutor(manager).execute(new RecordEventTask(manager, event));
            }
        }

    }

    public static void recordPerf(Context context, PerfRecord perf) {
        if(perf != null) {
            StatsManager manager = StatsManager.getInstance(context);
            if(manager.getConfig().perfEnabled) {
                StatsManager.getExecutor(manager).execute(new RecordPerfTask(manager, perf));
            }
        }

    }
}
