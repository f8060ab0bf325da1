package com.huawei.hms.availableupdate;

import java.io.File;

/**
 * Receives the status codes of a download.
 */
public interface DownloadCallback {
    void onDownloadStatus(int status, int progress, int total, File file);

    void onRequestStatus(int status, DownloadRequest request);
}
