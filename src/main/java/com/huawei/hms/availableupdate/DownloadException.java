package com.huawei.hms.availableupdate;

/**
 * Thrown when a download is cancelled.
 */
public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }
}
