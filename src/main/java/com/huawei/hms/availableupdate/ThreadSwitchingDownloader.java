/*
 * Wraps another DownloadTask so that its download work runs on a background thread and its
 * callbacks come back on the Android main thread. download queues the work on one shared
 * single-thread executor. The delegate receives a wrapped callback that posts each status event to
 * the main looper through a Handler.
 */
package com.huawei.hms.availableupdate;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Thread Switching downloader
 */
public class ThreadSwitchingDownloader implements DownloadTask {
    /**
     * Because this executor is static, every instance shares one worker thread, and a second
     * download waits until the first delegate.download call returns.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    public final DownloadTask delegate;

    public ThreadSwitchingDownloader(DownloadTask task) {
        String message = StringDecoder._se_v1("").intern();
        Checker.checkNonNull(task, message);
        delegate = task;
    }

    public static DownloadTask getDelegate(ThreadSwitchingDownloader downloader) {
        return downloader.delegate;
    }

    public static DownloadCallback wrapCallback(DownloadCallback callback) {
        return mainThreadCallback(callback);
    }

    /**
     * Wraps a callback so that its methods are invoked on the main thread.
     *
     * @param callback Download callback
     * @return callback
     */
    public static DownloadCallback mainThreadCallback(final DownloadCallback callback) {
        return new DownloadCallback() {
            @Override
            public void onDownloadStatus(final int status, final int progress, final int total, final File file) {
                // The parameters are final so that the posted Runnable can still read them after
                // this method has returned on the worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadStatus(status, progress, total, file);
                    }
                });
            }

            @Override
            public void onRequestStatus(final int status, final DownloadRequest request) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestStatus(status, request);
                    }
                });
            }
        };
    }

    @Override
    public void cancel() {
        // This call does not go through the executor, so it runs at once on the caller's thread,
        // even while a download is still queued.
        delegate.cancel();
    }

    @Override
    public void download(final DownloadCallback callback, final DownloadRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                delegate.download(wrapCallback(callback), request);
            }
        });
    }
}
