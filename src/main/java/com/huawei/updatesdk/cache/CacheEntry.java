/*
 * Mutable holder of a package's digest, last update time and version code, with plain accessors
 * and no checks. A new entry starts with a null digest and zero time and version.
 */
package com.huawei.updatesdk.cache;

/**
 * The digest of a package at a version and update time.
 */
public class CacheEntry {
    public String digest;

    public long lastUpdateTime;

    public int versionCode;

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
