package com.igexin.push.scheduler.tasks;

import com.igexin.b.a.log.PushLog;
import com.igexin.net.task.AlarmTaskReceiver;
import com.igexin.net.task.SchedulerHolder;
import com.igexin.push.config.ConfigFlags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.command.PushCommandHandler;
import com.igexin.push.task.ScheduledTask;

import java.util.concurrent.TimeUnit;

// The socket heartbeat: while online it sends the heartbeat packet every interval; any packet read puts the next one off.
public class HeartbeatTask extends ScheduledTask {
    private static final long DEFAULT_INTERVAL = TimeUnit.MINUTES.toMillis(4L);

    private static HeartbeatTask instance;

    private HeartbeatTask() {
        super(DEFAULT_INTERVAL, (byte) 0);
        repeating = true;
    }

    public static synchronized HeartbeatTask getInstance() {
        if (instance == null) {
            instance = new HeartbeatTask();
        }
        return instance;
    }

    // the server's heartbeat setting (seconds) when it gave one
    private static long interval() {
        return ConfigFlags.heartbeatSetting > 0 ? TimeUnit.SECONDS.toMillis(ConfigFlags.heartbeatSetting) : DEFAULT_INTERVAL;
    }

    // a packet came in: the connection is alive, the next heartbeat is one interval from now
    public final void refresh() {
        // a queued task is taken out and put back, so that the queue stays in time order
        AlarmTaskReceiver scheduler = SchedulerHolder.getInstance();
        boolean queued = scheduler.taskQueue.containsType(HeartbeatTask.class);
        scheduler.taskQueue.removeAll(HeartbeatTask.class);
        setDelay(interval(), TimeUnit.MILLISECONDS);
        if (queued) {
            scheduler.executeTask(this, false, true);
        }
    }

    @Override
    public final void execute() {
        setDelay(interval(), TimeUnit.MILLISECONDS);
        if (PushConfig.online) {
            PushLog.log(HeartbeatTask.class.getName() + PushConfig.clientId);
            PushCommandHandler.reportOnline();
        }
    }

    @Override
    public final int getTaskType() {
        return 20160630;
    }
}
