/*
 * Repeating scheduled task that, while the network is up, asks ConnectionManager to check and
 * refresh the active address list. Each run re-arms itself with XfrConfig.heartbeatInterval before
 * doing any work. stop ends repetition, cancels the task and drops the singleton, so a later
 * getInstance builds a fresh task.
 */
package com.igexin.push.connection;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.task.ScheduledTask;
import com.igexin.push.util.NetworkUtil;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HeartbeatTask extends ScheduledTask {

    private static final String tag = StringDecoder._se_v1("").intern() + HeartbeatTask.class.getName();

    private static HeartbeatTask instance;

    private boolean stopped;
    public static final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * 心跳调度任务
     */
    private HeartbeatTask() {
        super(10L, (byte) 0);
        repeating = true;
    }

    private void scheduleDelay(long delay) {
        setDelay(delay, TimeUnit.MILLISECONDS);
    }

    public static synchronized HeartbeatTask getInstance() {
        if (null == instance) {
            instance = new HeartbeatTask();
        }
        return instance;
    }

    @Override
    public final void execute() {

        long interval = XfrConfig.heartbeatInterval;

        // The delay is set before the stopped check, so the next run follows the current interval
        // even if the configuration changed.
        setDelay(interval, TimeUnit.MILLISECONDS);

        if (stopped) {

            PushLog.log(tag + StringDecoder._se_v1("").intern());
        } else {

            String logPart = StringDecoder._se_v1("").intern();
            PushLog.log(tag + logPart + (interval / 1000) + StringDecoder._se_v1("").intern());

            // The assignment also stores the network state in PushConfig for other code before
            // deciding whether to check.
            if (PushConfig.networkAvailable = NetworkUtil.isNetworkAvailable()) {

                ConnectionManager manager = ConnectionManager.getInstance();
                manager.checkConnection();
            } else {

                PushLog.log(tag + logPart + (interval / 1000) + StringDecoder._se_v1("").intern());
            }
        }
    }

    @Override
    public final int getTaskType() {
        return 20150607;
    }

    public final void stop() {
        repeating = false;
        stopped = true;
        cancel();
        // Dropping the instance means startConnection afterwards schedules a new task instead of
        // this stopped one.
        instance = null;
    }
}
