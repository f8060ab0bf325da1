/*
 * Coordinates statistics records for the whole process. A lazily created singleton holds the
 * config, an event cache and a perf store, the maps they load into, and one single-thread executor
 * that runs record handling in order. handleEvent and handlePerf add a record, then either flush
 * at once when the count reaches ten or schedule a delayed upload task, which recounts and flushes
 * through the executor. scheduleEventUpload and schedulePerfUpload register periodic cache
 * uploads. Each also queues an early check when the last upload is older than its interval, which
 * is raised to at least 1800 seconds.
 */
package com.xiaomi.stats.task;

import android.content.Context;

import apkmanager.stringen.v1.H9f1e9d89;

import com.xiaomi.cache.CacheOperations;
import com.xiaomi.cache.RecordStore;
import com.xiaomi.push.DeviceInfo;
import com.xiaomi.push.EventCacheUploadTask;
import com.xiaomi.push.PerfCacheUploadTask;
import com.xiaomi.push.StatsHelper;
import com.xiaomi.push.StringUtils;
import com.xiaomi.push.TaskScheduler;
import com.xiaomi.push.TimeStore;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.EventRecord;
import com.xiaomi.stats.model.PerfRecord;
import com.xiaomi.stats.model.StatsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatsManager {
    /**
     * Delay passed to TaskScheduler before a pending upload runs: 30 on debug builds, 10
     * otherwise.
     */
    private static final int flushDelay = DeviceInfo.isDebugBuild()?30:10;
    public String appId;
    public CacheOperations eventListener;
    public RecordStore perfListener;
    /**
     * Key to the list of cached event records; filled by the cache's load during initialize and
     * totalled by countEvents.
     */
    public HashMap<String, ArrayList<BaseRecord>> eventCache;
    public Context context;
    public StatsConfig config;
    private static volatile StatsManager instance;
    /**
     * Two-level map from key to name to record; countPerfs sums the count field of its PerfRecord
     * values.
     */
    public HashMap<String, HashMap<String, BaseRecord>> perfCache;
    /**
     * A single worker thread, so record and flush tasks run one at a time in submission order.
     */
    public ExecutorService executor;

    private StatsManager(Context context) {
        this.executor = Executors.newSingleThreadExecutor();
        this.perfCache = new HashMap();
        this.eventCache = new HashMap();
        this.context = context;
    }


    /**
     * Double-checked locking on the class with a volatile field; the context from the first call
     * is kept and any later context is ignored.
     */
    public static StatsManager getInstance(Context context) {
        if(instance == null) {
            synchronized(StatsManager.class) {
                if(instance == null) {
                    instance = new StatsManager(context);
                }
            }
        }

        return instance;
    }

    // Flushes once ten records are queued, otherwise schedules a delayed upload.
    public static void handleEvent(StatsManager manager, EventRecord event) {
        // Until initialize installs a cache, the record is dropped without any error.
        if(manager.eventListener != null) {
            manager.eventListener.add(event);
            if(manager.countEvents() >= 10) {
                manager.flushEvents();
                // Once the direct flush has run, the scheduled job is cancelled by its id.
                TaskScheduler.getInstance(manager.context).cancel(H9f1e9d89._se_v1("").intern());
            } else {
                // Below ten, the upload is deferred by flushDelay, and EventUploadTask rechecks
                // the count before it flushes.
                manager.scheduleJob(new EventUploadTask(manager), flushDelay);
            }
        }

    }

    /**
     * Same flow as handleEvent, but the threshold compares the summed count field, so a single
     * record with count 10 triggers an immediate flush.
     */
    public static void handlePerf(StatsManager manager, PerfRecord perf) {
        if(manager.perfListener != null) {
            manager.perfListener.add(perf);
            if(manager.countPerfs() >= 10) {
                manager.flushPerfs();
                TaskScheduler.getInstance(manager.context).cancel(H9f1e9d89._se_v1("").intern());
            } else {
                manager.scheduleJob(new PerfUploadTask(manager), flushDelay);
            }
        }

    }

    private void scheduleJob(TaskScheduler.Task task, int delay) {
        TaskScheduler.getInstance(this.context).schedule(task, delay);
    }

    /**
     * These static bridges let the upload and flush tasks in this package reach the private flush
     * and count methods.
     */
    public static void flushEventsFor(StatsManager manager) {
        manager.flushEvents();
    }

    public static ExecutorService getExecutor(StatsManager manager) {
        return manager.executor;
    }

    public static int getEventCount(StatsManager manager) {
        return manager.countEvents();
    }

    public static int getPerfCount(StatsManager manager) {
        return manager.countPerfs();
    }

    /**
     * An exception from the cache's flush is logged as a warning and does not reach the executor
     * thread or the caller.
     */
    private void flushEvents() {
        try {
            this.eventListener.flush();
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.Logger.warn(new StringBuilder(H9f1e9d89._se_v1("").intern()).append(e.getMessage()).toString());
        }

    }

    private void flushPerfs() {
        try {
            this.perfListener.flush();
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.Logger.warn(new StringBuilder(H9f1e9d89._se_v1("").intern()).append(e.getMessage()).toString());
        }

    }

    public static void flushPerfsFor(StatsManager manager) {
        manager.flushPerfs();
    }

    /**
     * Totals list sizes across all keys, and a null list counts as zero. Example: lists of 3 and 7
     * give 10, which meets the flush threshold.
     */
    private int countEvents() {
        int count = 0;
        if(this.eventCache != null) {
            for(String category:this.eventCache.keySet()) {
                ArrayList mActions = this.eventCache.get(category);
                count += mActions != null?mActions.size():0;
            }
        }

        return count;
    }

    // Sums the counts stored in the perf records rather than the number of entries.
    private int countPerfs() {
        int count = 0;
        if(this.perfCache != null) {
            for(String category:this.perfCache.keySet()) {
                HashMap<String, BaseRecord> ev = this.perfCache.get(category);
                if(ev != null) {
                    for(String name:ev.keySet()) {
                        BaseRecord record = ev.get(name);
                        if(record instanceof PerfRecord) {
                            // Each long count is added and then truncated to int, and an unset -1
                            // lowers the total. Example: counts 4, 6 and -1 sum to 9.
                            count = (int)(count + ((PerfRecord)record).count);
                        }
                    }
                }
            }
        }

        return count;
    }

    /**
     * Builds the default config on first use when initialize has set none; synchronized so that
     * concurrent first calls through this method build it only once.
     */
    public final synchronized StatsConfig getConfig() {
        if(this.config == null) {
            StatsConfig.StatsConfigBuilder builder = new StatsConfig.StatsConfigBuilder().setEnabled(true);
            builder.packageName = StatsHelper.getPackageName(this.context);
            builder.maxSize = 1048576L;
            builder = builder.setEventEnabled(false);
            builder.eventInterval = 86400L;
            builder = builder.setPerfEnabled(false);
            builder.perfInterval = 86400L;
            this.config = builder.build(this.context);
        }

        return this.config;
    }

    /**
     * Fills an EventRecord with fixed type 1000, event type 5001 and version code 1001, a random
     * id and the current time in milliseconds. Its category is appId, which stays null until it is
     * assigned.
     */
    public final EventRecord createEvent(String msg) {
        EventRecord event = new EventRecord();
        event.message = msg;
        event.timestamp = System.currentTimeMillis();
        event.eventType = 5001;
        event.eventId = StringUtils.randomId(6);
        event.type = 1000;
        event.appVersionCode = 1001;
        event.appVersion = H9f1e9d89._se_v1("").intern();
        event.appPackage = this.context.getPackageName();
        event.category = this.appId;
        return event;
    }

    // Uploads at once if the last upload is older than the interval, then keeps the periodic job registered.
    public final void scheduleEventUpload() {
        if(getInstance(this.context).getConfig().eventEnabled) {
            EventCacheUploadTask upload = new EventCacheUploadTask(this.context);
            // The long interval is cast to int and then raised to at least 1800. Example: a
            // configured 600 becomes 1800, while the default 86400 is kept.
            int eventInterval = (int)getInstance(this.context).getConfig().eventInterval;
            if(eventInterval < 1800) {
                eventInterval = 1800;
            }

            long lastUploadTime = TimeStore.getInstance(this.context).getTime(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            // The interval is in seconds and the timestamps are in milliseconds. With 86400, the
            // early check is queued once more than 86,400,000 ms have passed since the stored
            // time.
            if(System.currentTimeMillis() - lastUploadTime > (long)eventInterval * 1000) {
                TaskScheduler.getInstance(this.context).schedule(new EventUploadCheckTask(this, upload), 10);
            }

            synchronized(StatsManager.class) {
                // If periodic registration fails, the job with that id is cancelled and
                // registration is retried once. The class lock keeps two callers from interleaving
                // these steps.
                if(!TaskScheduler.getInstance(this.context).schedulePeriodic(upload, eventInterval, 0)) {
                    TaskScheduler.getInstance(this.context).cancel(H9f1e9d89._se_v1("").intern());
                    TaskScheduler.getInstance(this.context).schedulePeriodic(upload, eventInterval, 0);
                }
            }
        }
    }

    /**
     * Mirrors scheduleEventUpload for perf data, using the perf flag and interval and a delay of
     * 15 for the early check.
     */
    public final void schedulePerfUpload() {
        if(getInstance(this.context).getConfig().perfEnabled) {
            PerfCacheUploadTask upload = new PerfCacheUploadTask(this.context);
            int perfInterval = (int)getInstance(this.context).getConfig().perfInterval;
            if(perfInterval < 1800) {
                perfInterval = 1800;
            }

            long lastUploadTime = TimeStore.getInstance(this.context).getTime(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            if(System.currentTimeMillis() - lastUploadTime > (long)perfInterval * 1000) {
                TaskScheduler.getInstance(this.context).schedule(new PerfUploadCheckTask(this, upload), 15);
            }

            synchronized(StatsManager.class) {
                if(!TaskScheduler.getInstance(this.context).schedulePeriodic(upload, perfInterval, 0)) {
                    TaskScheduler.getInstance(this.context).cancel(H9f1e9d89._se_v1("").intern());
                    TaskScheduler.getInstance(this.context).schedulePeriodic(upload, perfInterval, 0);
                }
            }
        }
    }
}
