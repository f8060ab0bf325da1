/*
 * Schedules a component's work through the platform JobScheduler on Android O and later, keeping
 * one job id per target class name. scheduleJob maps the intent's component class to an id under a
 * lock. It then builds a JobInfo with a zero override deadline and passes it, plus an object built
 * from the intent, to a JobScheduler method found by reflection. Callers get false on older
 * platforms, on missing input or on any failure.
 */
package com.igexin.base.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.RandomUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class JobSchedulerHelper {

    /**
     * Guards jobIds, so two threads scheduling the same class at once cannot pick different ids.
     */
    private final Object lock = new Object();
    private static JobSchedulerHelper instance;
    /**
     * Maps a target component class name to the job id it got on first use, so repeat calls reuse
     * that id.
     */
    private final Map<String, Integer> jobIds = new HashMap<>();

    /**
     * 构造函数
     */
    private JobSchedulerHelper() {

    }

    public static synchronized JobSchedulerHelper getInstance() {
        if (null == instance) {
            instance = new JobSchedulerHelper();
        }
        return instance;
    }

    /**
     * job scheduler 执行服务
     *
     * @param context {@link Context}
     * @param intent  {@link Intent}
     *
     * @return boolean
     */
    public final boolean scheduleJob(Context context, Intent intent) {
        // Below O, or with no component to address, nothing is scheduled and no id is allotted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || null == context || null == intent || null == intent.getComponent()) {
            return false;
        }

        int jobId;
        String className = intent.getComponent().getClassName();
        synchronized (lock) {
            if (jobIds.containsKey(className)) {
                jobId = jobIds.get(className);
            } else {
                // Draws random ids until one is not already held by another class, so ids stay
                // distinct across classes.
                do {
                    jobId = RandomUtil.getRandomInt(9);
                } while (jobIds.values().contains(jobId));
                jobIds.put(className, jobId);
            }
        }

        try {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(StringDecoder._se_v1("").intern());
            // An override deadline of zero lets the scheduler run the job without waiting for
            // other constraints.
            JobInfo info = new JobInfo.Builder(jobId, intent.getComponent()).setOverrideDeadline(0).build();
            Class<?> argClass =
                    Class.forName(StringDecoder._se_v1("").intern());
            Object arg =
                    argClass.getConstructor(Intent.class).newInstance(intent);
            Method method =
                    JobScheduler.class.getDeclaredMethod(StringDecoder._se_v1("").intern(), JobInfo.class, argClass);
            method.invoke(scheduler, info, arg);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
