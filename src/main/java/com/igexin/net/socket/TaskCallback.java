/*
 * Handles writer events for ConnectionManager. Ready posts the CONNECTED - 1 message, a write
 * error starts the retry, and each added packet either runs at once or joins the manager's
 * pendingTasks under ConnectionManager.LOCK, in the same steps as the manager's addTask.
 */
package com.igexin.net.socket;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.net.task.SchedulerHolder;
import com.igexin.net.core.io.transport.socket.callback.TaskEventListener;
import com.igexin.b.a.log.PushLog;
import com.igexin.net.task.AlarmTaskReceiver;
import com.igexin.net.socket.Packet;
import com.igexin.push.util.DeviceInfo;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

final class TaskCallback implements TaskEventListener
{
    public final ConnectionManager manager;

    public TaskCallback(ConnectionManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onConnectReady()
    {
        ConnectionManager.getHandler(this.manager).sendEmptyMessage(MessageCodes.CONNECTED - 1);
    }

    @Override
    public final void onWriteError(Exception exception)
    {
        PushLog.log(StringDecoder._se_v1("").intern() + exception.toString());
        ConnectionManager.triggerRetry(this.manager);
    }

    @Override
    public final void onTaskAdded(Packet task)
    {
        boolean isCustomBoard = DeviceInfo.isInBrandList();

        // On devices where DeviceInfo.isInBrandList is true, the packet is neither queued nor
        // executed.
        if (!isCustomBoard)
        {
            ConnectionManager manager = this.manager;
            int pendingCount = 0;

            // Example: delaySeconds 20 with a trigger is timestamped and queued; delaySeconds 0,
            // or a missing trigger, runs the packet right away.
            if (task.delaySeconds > 0 && task.trigger != null)
            {
                long submitTime = System.currentTimeMillis();
                task.submitTime = submitTime;

                synchronized (ConnectionManager.LOCK)
                {
                    manager.pendingTasks.add(task);
                    Collections.sort(manager.pendingTasks, manager.taskComparator);
                    // Read from the head after sorting, so it is the earliest packet's delay in
                    // milliseconds, for example 20 seconds giving 20000.
                    manager.timeoutMillis = TimeUnit.SECONDS.toMillis(manager.pendingTasks.get(0).delaySeconds);

                    // The alarm is armed only when the list grows to one entry, at submitTime +
                    // timeoutMillis + DELAY_MILLIS; when more packets are present, re-arming is
                    // left to processTasks.
                    if (manager.timeoutMillis > 0L && manager.pendingTasks.size() == 1)
                    {
                        long jitter = AlarmTaskReceiver.DELAY_MILLIS;
                        PushLog.log(StringDecoder._se_v1("").intern() + task.toString() + StringDecoder._se_v1("").intern() + task.target.getClass().getName() + "" + (manager.timeoutMillis + jitter));
                        SchedulerHolder.getInstance().scheduleHeartbeat(submitTime + manager.timeoutMillis + jitter);
                    }

                    pendingCount = manager.pendingTasks.size();
                }
            }
            else
            {
                task.execute();
            }
        }
    }
}
