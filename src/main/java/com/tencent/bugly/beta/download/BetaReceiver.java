package com.tencent.bugly.beta.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.H9f1e9d89;

import com.tencent.bugly.beta.global.a;
import com.tencent.bugly.beta.global.e;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.NetNotifyDialog;
import com.tencent.bugly.beta.ui.UiManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;
import com.tencent.bugly.proguard.W;
import com.tencent.bugly.proguard.X;
import com.tencent.bugly.proguard.ca;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class BetaReceiver extends BroadcastReceiver {
    public static ConcurrentHashMap<String, d> netListeners;
    public static String CONNECTIVITY_CHANGE;
    /**
     * 当前网络状态
     */
    public static int netStatus = 0;

    static {
        netListeners = new ConcurrentHashMap<>(3);
        CONNECTIVITY_CHANGE = H9f1e9d89._se_v1("").intern();
    }

    public synchronized static void addTask(final DownloadTask task) {
        netStatus = a.a(e.b.v);
        NetNotifyDialog dialog = new NetNotifyDialog();
        dialog.task = task;
        netListeners.put(task.getDownloadUrl(), new d(2, task, false, dialog));
    }

    @Override
    public synchronized void onReceive(final Context context, final Intent intent) {

        W.c().a(new Runnable() {
            @Override
            public void run() {

                try {
                    if (intent.getAction().equals(CONNECTIVITY_CHANGE)) {

                        int oldStatus = netStatus;

                        netStatus = a.a(context);

                        for (d listener : netListeners.values()) {
                            listener.a(oldStatus, netStatus);
                        }

                        return;
                    } else if (!intent.getAction().equals(BetaNotifyManager.instance.intentFilter)) {
                        return;
                    }

                    switch (intent.getIntExtra(H9f1e9d89._se_v1("").intern(), -1)) {
                        case 1: {
                            final DownloadTask task = BetaNotifyManager.instance.task;
                            if (task == null) {
                                return;
                            }
                            switch (task.getStatus()) {
                                case 0:
                                case 3:
                                case 4:
                                case 5: {
                                    final File saveFile = task.getSaveFile();
                                    if (saveFile != null && saveFile.exists() && saveFile.getName().endsWith(H9f1e9d89._se_v1("").intern())) {
                                        String md5 = ca.a(saveFile, H9f1e9d89._se_v1("").intern());

                                        if (TextUtils.isEmpty(task.getMD5()) || !TextUtils.equals(task.getMD5().toUpperCase(), md5)) {
                                            addTask(task);
                                            task.download();
                                        } else {
                                            a.a(e.b.v, task.getSaveFile(), task.getMD5());
                                        }
                                    } else {
                                        addTask(task);
                                        task.download();
                                    }
                                    break;
                                }
                                case 2: {
                                    netListeners.remove(task.getDownloadUrl());
                                    task.stop();
                                    break;
                                }
                                case 1: {
                                    a.a(e.b.v, task.getSaveFile(), task.getMD5());
                                    break;
                                }
                            }

                            if (com.tencent.bugly.beta.upgrade.d.a_4.e_3 == null) {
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
                    if (!X.a(e)) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
