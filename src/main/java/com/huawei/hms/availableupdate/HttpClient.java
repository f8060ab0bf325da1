package com.huawei.hms.availableupdate;

/**
 * The downloader under the name the update downloader uses.
 */
public interface HttpClient extends Downloader {
}
