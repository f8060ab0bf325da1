package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

// The notice about the network for one download.
public class NetNotifyDialog {
    public DownloadTask task;
}
