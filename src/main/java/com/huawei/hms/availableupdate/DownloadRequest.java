/*
 * Plain holder of a download's target; isValid accepts it only when package, url and hash are
 * non-empty and size is positive, so a request of size 0 is rejected.
 */
package com.huawei.hms.availableupdate;

import android.text.TextUtils;

/**
 * What to download: package, address, size in bytes and SHA-256 hash.
 */
public class DownloadRequest {
    public String packageName;

    public String url;

    public int size;

    public String hash;

    public DownloadRequest(String packageName, String url, int size, String hash) {
        this.packageName = packageName;
        this.url = url;
        this.size = size;
        this.hash = hash;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(url) && size > 0 && !TextUtils.isEmpty(hash);
    }
}
