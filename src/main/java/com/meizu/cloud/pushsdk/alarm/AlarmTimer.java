/*
 * Runs a task once after a delay by scheduling a system alarm that sends a broadcast, which an
 * inner receiver registered at runtime catches. start() registers the receiver, builds a one-shot
 * broadcast PendingIntent and schedules it at the current time plus the delay. When the broadcast
 * arrives, the receiver marks the timer ready again, unregisters itself and runs the task.
 * cancel() drops a pending alarm and the receiver. The shared ready flag allows at most one
 * pending alarm per instance.
 */
package com.meizu.cloud.pushsdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.H9f1e9d89;

import com.meizu.cloud.pushinternal.DebugLogger;

public class AlarmTimer {
    private Context context;
    private Runnable task;
    private long delayMillis;
    private int alarmType;
    private boolean ready;
    private AlarmManager alarmManager;
    private AlarmReceiver receiver;
    private PendingIntent pendingIntent;
    private String tag;

    public AlarmTimer(Context context, Runnable task, long delayMillis) {
        this(context, task, delayMillis, true);
    }

    public AlarmTimer(Context context, Runnable task, long delayMillis, boolean wakeup) {
        // The application context is kept so the receiver registration does not depend on the
        // lifetime of the caller's component.
        this.context = context.getApplicationContext();
        this.task = task;
        this.delayMillis = delayMillis;
        // RTC_WAKEUP wakes the device at the trigger time, while RTC waits until the device is
        // awake anyway.
        this.alarmType =
            wakeup ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
        this.alarmManager = (AlarmManager) this.context.getSystemService(H9f1e9d89._se_v1("").intern());
        this.ready = true;
    }

    public boolean start() {
        // ready is false while an alarm is pending, so a second start() schedules nothing and
        // returns false.
        if (ready) {
            ready = false;
            receiver = new AlarmReceiver();
            context.registerReceiver(receiver, new IntentFilter(H9f1e9d89._se_v1("").intern()));
            // The start time serves only to tag log messages for this alarm.
            tag = String.valueOf(System.currentTimeMillis());
            Intent intent = new Intent(H9f1e9d89._se_v1("").intern());
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
            // The trigger is an absolute wall-clock time: a 5000 ms delay started at time T fires
            // at T+5000, even in idle mode.
            alarmManager
                .setExactAndAllowWhileIdle(alarmType, System.currentTimeMillis() + delayMillis,
                    pendingIntent);
            DebugLogger.i(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern() + tag);
            return true;
        } else {
            DebugLogger.e(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            return false;
        }
    }

    public void cancel() {
        // The !ready check limits cancelling to an alarm that is still pending, while the receiver
        // is cleaned up in every case.
        if (alarmManager != null && pendingIntent != null && !ready) {
            DebugLogger.i(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern() + tag);
            alarmManager.cancel(pendingIntent);
        }
        unregisterReceiver();
    }

    private void unregisterReceiver() {
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception exception) {
            DebugLogger.e(H9f1e9d89._se_v1("").intern(),
                H9f1e9d89._se_v1("").intern() + exception.getMessage());
        }
    }


    public class AlarmReceiver extends BroadcastReceiver {
        private AlarmReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(H9f1e9d89._se_v1("").intern())) {
                DebugLogger
                    .i(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern() + tag);
                // The flag is reset before the task runs, so the task may call start() again.
                ready = true;
                unregisterReceiver();
                task.run();
            }
        }
    }

}
