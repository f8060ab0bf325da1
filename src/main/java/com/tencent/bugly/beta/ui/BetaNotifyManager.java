package com.tencent.bugly.beta.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.tencent.bugly.beta.download.BetaReceiver;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.global.e;

// The download notification: its task, the action of its buttons and the dialog it opens.
public class BetaNotifyManager {
    public static BetaNotifyManager instance = new BetaNotifyManager();
    public String intentFilter;
    public DownloadTask task;
    public UpgradeDialog fragment = new UpgradeDialog();
    private BetaReceiver receiver;

    // Sets up the notification of the task: registers the receiver of its buttons and of network changes.
    public synchronized void a(Context context, DownloadTask task) {
        e.b.v = context.getApplicationContext();
        this.task = task;
        if (this.receiver == null) {
            this.intentFilter = context.getPackageName() + ".beta.NOTIFY";
            this.receiver = new BetaReceiver();
            IntentFilter filter = new IntentFilter(BetaReceiver.CONNECTIVITY_CHANGE);
            filter.addAction(this.intentFilter);
            if (Build.VERSION.SDK_INT >= 33) {
                e.b.v.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                e.b.v.registerReceiver(this.receiver, filter);
            }
        }
    }
}
