package com.tencent.bugly.beta.download;

import com.tencent.bugly.beta.ui.NetNotifyDialog;

// Network listener of one download: stops it when the network goes and resumes it when it comes back.
public class NetListener {
    private final int type;
    private final DownloadTask task;
    private boolean stoppedByNet;
    private final NetNotifyDialog dialog;

    public NetListener(int type, DownloadTask task, boolean stoppedByNet, NetNotifyDialog dialog) {
        this.type = type;
        this.task = task;
        this.stoppedByNet = stoppedByNet;
        this.dialog = dialog;
    }

    public void onNetChanged(int oldNet, int newNet) {
        if (newNet == 0 && this.task.getStatus() == 2) {
            this.task.stop();
            this.stoppedByNet = true;
        } else if (oldNet == 0 && newNet != 0 && this.stoppedByNet) {
            this.stoppedByNet = false;
            this.task.download();
        }
    }
}
