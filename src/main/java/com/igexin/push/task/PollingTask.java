package com.igexin.push.task;

import com.igexin.net.task.SchedulerHolder;
import com.igexin.push.control.PushController;
import com.igexin.push.core.PushConfig;
import com.igexin.push.handler.PushSession;

import java.util.concurrent.TimeUnit;

// While the server has polling on, asks the controller to reconnect every poll interval.
public class PollingTask extends ScheduledTask {
    // interval used while no poll interval is configured
    private static final long DEFAULT_INTERVAL = 600000L;

    private static PollingTask instance;

    private boolean started;

    private PollingTask() {
        super(DEFAULT_INTERVAL, (byte) 0);
    }

    public static synchronized PollingTask getInstance() {
        if (instance == null) {
            instance = new PollingTask();
        }
        return instance;
    }

    private static long interval() {
        long interval = PushConfig.pollInterval;
        return interval > 0L ? interval : DEFAULT_INTERVAL;
    }

    // queues the task once; it repeats until polling is switched off
    public final synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // a task stopped earlier is queued again
        finished = false;
        repeating = true;
        setDelay(interval(), TimeUnit.MILLISECONDS);
        SchedulerHolder.getInstance().executeTask(this, false, true);
    }

    @Override
    public final void execute() {
        if (!PushSession.Manager.getInstance().pollingEnabled) {
            synchronized (this) {
                repeating = false;
                started = false;
            }
            return;
        }
        setDelay(interval(), TimeUnit.MILLISECONDS);
        PushController.reconnect();
    }

    @Override
    public final int getTaskType() {
        return 20160712;
    }
}
