/*
 * Holds the current download task and posts a single notification for it. showNotification saves
 * the application context in BetaState, registers one BetaReceiver for connectivity changes and
 * for the package's notify action, then posts a notification whose body and button send the
 * broadcasts that action builds. UpgradeDialog reads task and sends action(1) as well, so its
 * button reaches the receiver the same way the notification button does.
 */
package com.tencent.bugly.beta.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import apkmanager.stringen.v1.H9f1e9d89;

import com.tencent.bugly.beta.download.BetaReceiver;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.global.BetaState;

// The download notification: its task, the action of its buttons and the dialog it opens.
public class BetaNotifyManager {
    /**
     * A fixed ID makes each new notify replace the earlier notification rather than add another.
     */
    private static final int ID = 1000;
    public static BetaNotifyManager instance = new BetaNotifyManager();
    /**
     * This action name also serves as the notification channel id.
     */
    public String intentFilter;
    public DownloadTask task;
    public UpgradeDialog fragment = new UpgradeDialog();
    private BetaReceiver receiver;

    // Sets up the notification of the task: registers the receiver of its buttons and of network changes, then shows it.
    public synchronized void showNotification(Context context, DownloadTask task) {
        // The application context is kept so the receiver and later broadcasts do not depend on
        // the caller's activity.
        BetaState.instance.context = context.getApplicationContext();
        this.task = task;
        // The receiver is registered only on the first call; later calls just replace the task and
        // post the notification again.
        if (this.receiver == null) {
            this.intentFilter = context.getPackageName() + ".beta.NOTIFY";
            this.receiver = new BetaReceiver();
            IntentFilter filter = new IntentFilter(BetaReceiver.CONNECTIVITY_CHANGE);
            filter.addAction(this.intentFilter);
            // From API 33 the receiver is registered as not exported, so outside apps cannot send
            // it the notify action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BetaState.instance.context.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                BetaState.instance.context.registerReceiver(this.receiver, filter);
            }
        }
        NotificationManager manager = (NotificationManager) BetaState.instance.context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence label = BetaState.instance.context.getApplicationInfo().loadLabel(BetaState.instance.context.getPackageManager());
        Notification.Builder builder;
        // From Android O a notification needs a channel; low importance posts it without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(this.intentFilter, label, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(BetaState.instance.context, this.intentFilter);
        } else {
            builder = new Notification.Builder(BetaState.instance.context);
        }
        // the body (2) opens the upgrade dialog, the button (1) starts, stops or installs the download
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(label)
                .setContentIntent(action(2)).addAction(android.R.drawable.stat_sys_download, label, action(1));
        manager.notify(ID, builder.build());
    }

    /**
     * The request code equals which, so 1 and 2 give two distinct PendingIntents. With one shared
     * code, FLAG_UPDATE_CURRENT would merge them into one carrying the last extra.
     */
    PendingIntent action(int which) {
        // the extra name is the one BetaReceiver reads
        Intent intent = new Intent(this.intentFilter).setPackage(BetaState.instance.context.getPackageName()).putExtra(H9f1e9d89._se_v1("").intern(), which);
        return PendingIntent.getBroadcast(BetaState.instance.context, which, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
