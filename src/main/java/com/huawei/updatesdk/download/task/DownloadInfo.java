/*
 * Mutable record of one download: address, total size, bytes fetched so far, expected file hash
 * and package name. Every field is set only through its setter, without validation. A new instance
 * therefore holds null strings and zero sizes until the caller fills them in.
 */
package com.huawei.updatesdk.download.task;

/**
 * A download: address, size, expected hash, package, and the bytes done so far.
 */
public class DownloadInfo {
    public String url;

    public long fileSize;

    public long downloadedSize;

    public String fileHash;

    public String packageName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
