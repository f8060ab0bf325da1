package com.igexin.push.scheduler.tasks;

import com.igexin.b.a.log.PushLog;
import com.igexin.net.task.AlarmTaskReceiver;
import com.igexin.net.task.SchedulerHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.task.ScheduledTask;
import com.igexin.push.util.NetworkUtil;

import java.util.concurrent.TimeUnit;

// Reconnects the push socket when its delay is over; the controller and the command handler set the delay after a drop.
public class ReconnectTask extends ScheduledTask {
    // while no reconnect is due the task waits this long
    private static final long IDLE_DELAY = TimeUnit.HOURS.toMillis(1L);

    private static ReconnectTask instance;

    private ReconnectTask() {
        super(IDLE_DELAY, (byte) 0);
        repeating = true;
    }

    public static synchronized ReconnectTask getInstance() {
        if (instance == null) {
            instance = new ReconnectTask();
        }
        return instance;
    }

    // runs the reconnect after the given delay (ms): the task is taken out of the queue and put back at its new time
    public final void setDelay(long delay) {
        AlarmTaskReceiver scheduler = SchedulerHolder.getInstance();
        boolean queued = scheduler.taskQueue.containsType(ReconnectTask.class);
        scheduler.taskQueue.removeAll(ReconnectTask.class);
        setDelay(delay, TimeUnit.MILLISECONDS);
        if (queued) {
            scheduler.executeTask(this, false, true);
            scheduler.interruptDispatcher();
        }
    }

    @Override
    public final void execute() {
        setDelay(IDLE_DELAY, TimeUnit.MILLISECONDS);
        PushLog.log(ReconnectTask.class.getName() + PushConfig.reconnectDelay);
        // a reconnect only while push is on, the network is up and the controller wants the connection
        if (PushConfig.pushEnabled && NetworkUtil.isNetworkAvailable() && PushCore.holder.getInstance().pushController.connected) {
            com.igexin.net.socket.ConnectionManager.getInstance().resumeConnector();
        }
    }

    @Override
    public final int getTaskType() {
        return 20160629;
    }
}
