package com.huawei.hms.availableupdate;

/**
 * A download of an update package.
 */
public interface DownloadTask {
    void cancel();

    void download(DownloadCallback callback, DownloadRequest request);
}
