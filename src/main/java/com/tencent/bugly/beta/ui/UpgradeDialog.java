package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

// The upgrade dialog; instance is the one on screen. Its button follows the download's status.
public class UpgradeDialog {
    public static UpgradeDialog instance;
    public int btnStatus = -1;

    public void updateBtn(DownloadTask task) {
        this.btnStatus = task.getStatus();
    }
}
