/*
 * Receives broadcasts and handles each one on a background executor. A connectivity broadcast
 * refreshes the shared netStatus and passes the old and new values to every registered
 * NetListener. A broadcast matching the notify manager's filter acts on its current DownloadTask:
 * depending on the task status it starts or restarts the download, stops it, or installs the saved
 * file, then refreshes the upgrade dialog's button. addTask connects the two paths by registering
 * a listener for a task, keyed by its download URL, so later connectivity changes reach that task.
 */
package com.tencent.bugly.beta.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.H9f1e9d89;

import com.tencent.bugly.beta.global.BetaState;
import com.tencent.bugly.beta.global.BetaUtils;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.NetNotifyDialog;
import com.tencent.bugly.beta.ui.UiManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;
import com.tencent.bugly.proguard.BackgroundExecutor;
import com.tencent.bugly.proguard.ErrorLog;
import com.tencent.bugly.proguard.FileDigest;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class BetaReceiver extends BroadcastReceiver {
    /**
     * Keyed by download URL, so adding a task whose URL is already present replaces the earlier
     * listener.
     */
    public static ConcurrentHashMap<String, NetListener> netListeners;
    public static String CONNECTIVITY_CHANGE;
    /**
     * 当前网络状态
     */
    public static int netStatus = 0;

    static {
        netListeners = new ConcurrentHashMap<>(3);
        CONNECTIVITY_CHANGE = H9f1e9d89._se_v1("").intern();
    }

    /**
     * Refreshes netStatus before registering, so the next connectivity change is compared against
     * the status at registration time.
     */
    public synchronized static void addTask(final DownloadTask task) {
        netStatus = BetaUtils.getNetStatus(BetaState.instance.context);
        NetNotifyDialog dialog = new NetNotifyDialog();
        dialog.task = task;
        netListeners.put(task.getDownloadUrl(), new NetListener(2, task, false, dialog));
    }

    @Override
    public synchronized void onReceive(final Context context, final Intent intent) {

        // The Runnable runs on the executor, so the synchronized modifier on onReceive only covers
        // scheduling it, not the work below.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // A null action throws here and ends in the catch block; actions other than
                    // connectivity or the notify manager's filter are ignored.
                    if (intent.getAction().equals(CONNECTIVITY_CHANGE)) {

                        // Captured before netStatus is overwritten so each listener receives both
                        // the previous and the current status.
                        int oldStatus = netStatus;

                        netStatus = BetaUtils.getNetStatus(context);

                        for (NetListener listener : netListeners.values()) {
                            listener.onNetChanged(oldStatus, netStatus);
                        }

                        return;
                    } else if (!intent.getAction().equals(BetaNotifyManager.instance.intentFilter)) {
                        return;
                    }

                    // A missing extra yields -1, which reaches the default branch and is only
                    // logged.
                    switch (intent.getIntExtra(H9f1e9d89._se_v1("").intern(), -1)) {
                        case 1: {
                            final DownloadTask task = BetaNotifyManager.instance.task;
                            if (task == null) {
                                return;
                            }
                            // Statuses 0, 3, 4 and 5 verify and install or download again, 2 stops
                            // the task, 1 installs directly; other values change nothing.
                            switch (task.getStatus()) {
                                case 0:
                                case 3:
                                case 4:
                                case 5: {
                                    final File saveFile = task.getSaveFile();
                                    // The saved file is checked only if it exists and its name has
                                    // the expected suffix; otherwise the download starts over.
                                    if (saveFile != null && saveFile.exists() && saveFile.getName().endsWith(H9f1e9d89._se_v1("").intern())) {
                                        String md5 = FileDigest.hexDigest(saveFile, H9f1e9d89._se_v1("").intern());

                                        // Only the expected digest is upper-cased before
                                        // comparison, and an empty expected digest always forces a
                                        // new download instead of installing.
                                        if (TextUtils.isEmpty(task.getMD5()) || !TextUtils.equals(task.getMD5().toUpperCase(), md5)) {
                                            addTask(task);
                                            task.download();
                                        } else {
                                            BetaUtils.installApk(BetaState.instance.context, task.getSaveFile(), task.getMD5());
                                        }
                                    } else {
                                        addTask(task);
                                        task.download();
                                    }
                                    break;
                                }
                                case 2: {
                                    // Unregistering first means later connectivity changes no
                                    // longer act on the stopped task.
                                    netListeners.remove(task.getDownloadUrl());
                                    task.stop();
                                    break;
                                }
                                case 1: {
                                    BetaUtils.installApk(BetaState.instance.context, task.getSaveFile(), task.getMD5());
                                    break;
                                }
                            }

                            // The button is refreshed only when e_3 is null and an UpgradeDialog
                            // instance exists.
                            if (com.tencent.bugly.beta.upgrade.d.instance.e_3 == null) {
                                UpgradeDialog dialog = UpgradeDialog.instance;

                                if (dialog != null) {
                                    dialog.updateBtn(task);
                                }
                            }
                            break;
                        }
                        case 2: {
                            UiManager.show(BetaNotifyManager.instance.fragment, true, true, 0L);
                            break;
                        }
                        default: {
                            Log.v("", H9f1e9d89._se_v1("").intern());
                            break;
                        }
                    }


                } catch (Exception e) {
                    // The stack trace is printed only when ErrorLog.log returns false.
                    if (!ErrorLog.log(e)) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
