package com.tencent.bugly.beta.download;

import com.tencent.bugly.beta.ui.NetNotifyDialog;

// Network listener of one download: stops it when the network goes and resumes it when it comes back.
public class d {
    private final int a;
    private final DownloadTask b;
    private boolean c;
    private final NetNotifyDialog d;

    public d(int type, DownloadTask task, boolean stoppedByNet, NetNotifyDialog dialog) {
        this.a = type;
        this.b = task;
        this.c = stoppedByNet;
        this.d = dialog;
    }

    public void a(int oldNet, int newNet) {
        if (newNet == 0 && this.b.getStatus() == 2) {
            this.b.stop();
            this.c = true;
        } else if (oldNet == 0 && newNet != 0 && this.c) {
            this.c = false;
            this.b.download();
        }
    }
}
