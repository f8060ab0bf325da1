package com.huawei.hms.availableupdate;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Copies a range of a remote file into a stream.
 */
public interface Downloader {
    void cancel();

    void close();

    int download(String url, OutputStream outputStream, int start, int end, Context context) throws IOException, DownloadException;
}
