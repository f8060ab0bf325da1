/*
 * Downloads a package file over HTTPS on an AsyncTask background thread and reports progress and
 * outcome through a Handler that turns status codes into EventBus events. doInBackground registers
 * the task with TaskManager, resolves the download directory, and streams the response into a file
 * there; on a verified success the handler launches the installer. Success needs the byte count to
 * match the expected size and the file digest to equal the expected hash; on failure the whole
 * download directory is deleted. cancelDownload shares the connection and cancelled fields with
 * the copy loop, disconnecting it so the outcome is reported as cancelled (3) instead of failed
 * (5).
 */
package com.huawei.updatesdk.download.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.updatesdk.event.EventBus;
import com.huawei.updatesdk.executor.TaskManager;
import com.huawei.updatesdk.framework.app.context.AppContext;
import com.huawei.updatesdk.task.intent.SafeIntent;
import com.huawei.updatesdk.framework.core.log.trace.impl.TraceLogger;
import com.huawei.updatesdk.text.lookup.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * 下载APK。
 *
 */
public class DownloadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Set only by cancelDownload just before it disconnects; read in the stream download's finally
     * block to choose status 3 over 5.
     */
    private boolean cancelled = false;

    private DownloadInfo downloadInfo;

    /**
     * Held as a field so cancelDownload, running on another thread, can disconnect it and
     * interrupt the transfer.
     */
    private HttpsURLConnection connection;

    /**
     * Ignores any message whose obj is not a DownloadInfo; the message's what field is the status
     * code sent by postStatus.
     */
    public static class DownloadHandler extends Handler {

        private DownloadHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!(msg.obj instanceof DownloadInfo)) {
                return;
            }
            DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
            Intent intent = new Intent();
            SafeIntent safeIntent = SafeIntent.wrap(intent);
            // Status 2 publishes a started event; 4 launches the installer and then falls through
            // to the completion event it shares with 5 and 3. That event carries the status in a
            // bundle so listeners can tell success, failure and cancellation apart. Other codes
            // publish nothing.
            switch (msg.what) {
                case 2: {
                    // Despite the local name, this extra holds the expected file size taken from
                    // the message.
                    long downloadId = downloadInfo.getFileSize();
                    intent.putExtra(H9f1e9d89._se_v1("").intern(), downloadId);
                    long startPos = downloadInfo.getDownloadedSize();
                    intent.putExtra(H9f1e9d89._se_v1("").intern(), startPos);
                    EventBus.getInstance().publishStarted(safeIntent);
                    break;
                }
                case 4:
                    // The APK path is built from getDownloadDir(), which also creates the
                    // directory again if it is missing.
                    InstallLauncher.launchInstaller(AppContext.getInstance().getContext(), DownloadTask.getDownloadDir() + H9f1e9d89._se_v1("").intern(), downloadInfo.getPackageName());
                case 5: // note-fallthrough
                case 3: {
                    Bundle bundle = new Bundle();
                    int mmss = msg.what;
                    bundle.putInt(H9f1e9d89._se_v1("").intern(), mmss);
                    intent.putExtras(bundle);
                    EventBus.getInstance().publishCompleted(safeIntent);
                    break;
                }
            }
        }
    }

    /**
     * Created with the task, so it posts to the looper of the thread that constructed it;
     * detachHandler sets it to null to stop further messages.
     */
    private Handler handler = new DownloadHandler();

    /**
     * Stays null when the info has an empty package name, so status messages then carry a null
     * package.
     */
    private String packageName;

    public DownloadTask(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        if (!TextUtils.isEmpty(downloadInfo.getPackageName())) {
            packageName = downloadInfo.getPackageName();
        }
    }

    /**
     * 向Handler发送下载状态：2 进度，3 已取消，4 完成，5 失败。
     *
     * @param downloadedSize 已下载大小
     * @param fileSize       文件大小
     * @param packageName    包名
     * @param status         状态
     */
    private void postStatus(int downloadedSize, long fileSize, String packageName, int status) {
        // A fresh object per message, holding only sizes and package name; URL and hash are not
        // copied.
        DownloadInfo info = new DownloadInfo();
        info.setDownloadedSize(downloadedSize);
        info.setFileSize(fileSize);
        info.setPackageName(packageName);
        // Read into a local once so a concurrent detachHandler between the null check and the send
        // cannot cause a NullPointerException.
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(status, info));
    }

    /**
     * 下载APK
     *
     * @param downloadInfo 下载参数
     * @param downloadFile 下载目录
     */
    private void downloadFile(DownloadInfo downloadInfo, String downloadFile) {
        String errorStr = H9f1e9d89._se_v1("").intern();
        String tagStr = H9f1e9d89._se_v1("").intern();
        if ((downloadInfo == null) || (TextUtils.isEmpty(downloadInfo.getUrl()))) {
            return;
        }
        FileOutputStream fos = null;
        String filePath = downloadFile + H9f1e9d89._se_v1("").intern();
        File file = new File(filePath);
        try {
            fos = new FileOutputStream(file);
            // On any unsuccessful result, including cancellation, the entire download directory is
            // removed, not just this file.
            if (!downloadFile(downloadInfo, fos, filePath)) {
                FileUtils.deleteRecursively(new File(getDownloadDir()));
            }
        } catch (FileNotFoundException fne) {
            TraceLogger.error(tagStr, H9f1e9d89._se_v1("").intern() + fne.toString());
            // Opening the file failed before any network work, so failure is posted here; other
            // exceptions are only logged because the inner method posts its own status.
            postStatus(0, downloadInfo.getFileSize(), packageName, 5);
        } catch (Exception e) {
            TraceLogger.error(tagStr, H9f1e9d89._se_v1("").intern() + e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    TraceLogger.error(tagStr, errorStr);
                }
            }
        }
    }

    /**
     * 关闭流对象
     *
     * @param bis 输入流
     * @param bos 输出流
     */
    private void closeStreams(InputStream bis, OutputStream bos) {
        String flag = H9f1e9d89._se_v1("").intern();
        String error = H9f1e9d89._se_v1("").intern();
        if (bis != null) {
            try {
                bis.close();
            } catch (IOException e) {
                TraceLogger.error(flag, error + e.toString());
            }
        }
        if (bos != null) {
            try {
                bos.close();
            } catch (IOException e) {
                TraceLogger.error(flag, error + e.toString());
            }
        }
    }

    /**
     * 下载文件
     *
     * @param downloadInfo 下载参数
     * @param fos          文件流
     * @param filePath     文件路径
     * @return true：下载成功，false：下载失败
     */
    private boolean downloadFile(DownloadInfo downloadInfo, OutputStream fos, String filePath) {
        boolean downloadSuccess = false;
        int downloadedSize = 0;
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        // Stays -1 until the expected size is read, so a failure before that reports a file size
        // of -1.
        long fileSize = -1;
        try {
            connection = HttpConnector.getInstance().createConnection(downloadInfo.getUrl());
            if (connection == null) {
                return false;
            }
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Both 200 and 206 are accepted; any other code returns false, and the finally block
            // below still posts failure.
            if ((HttpURLConnection.HTTP_OK != responseCode) && (HttpURLConnection.HTTP_PARTIAL != responseCode)) {
                return false;
            }
            // The expected size comes from the caller's DownloadInfo, not from response headers.
            fileSize = downloadInfo.getFileSize();
            try {
                inputStream = new BufferedInputStream(connection.getInputStream(), 8192);
                outputStream = new BufferedOutputStream(fos, 8192);
                byte[] buffer = new byte[8192];
                int c;
                long old = 0;
                while ((c = inputStream.read(buffer)) != -1) { // read file.
                    outputStream.write(buffer, 0, c);
                    downloadedSize += c;
                    // Progress is throttled to one message per second; old starts at 0, so the
                    // first chunk always posts. No progress is sent once the count equals the
                    // expected size, leaving the final state to status 4 or 5.
                    if (Math.abs(System.currentTimeMillis() - old) > 1000) {
                        old = System.currentTimeMillis();
                        if (downloadedSize != fileSize) {
                            postStatus(downloadedSize, fileSize, packageName, 2);
                        }
                    }
                }
            } finally {
                // Closing here flushes the buffered output before the digest is read; nulling the
                // locals makes the outer finally's second close a no-op.
                closeStreams(inputStream, outputStream);
                inputStream = null;
                outputStream = null;
            }
            // Example: expected 5000 bytes, received 5000, hash non-empty, then the file digest
            // must equal the hash ignoring case. A zero or unknown size, or an empty hash, leaves
            // the result false.
            if (downloadedSize == fileSize && fileSize > 0 && !TextUtils
                    .isEmpty(downloadInfo.getFileHash())) {
                downloadSuccess = downloadInfo.getFileHash().equalsIgnoreCase(
                        FileUtils.computeFileDigest(filePath,
                                H9f1e9d89._se_v1("").intern()));
            }
            if (downloadSuccess) {
                postStatus(downloadedSize, fileSize, packageName, 4);
            }
            return downloadSuccess;
        } catch (Exception e) {
            TraceLogger.error(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern() + e.toString());
        } finally {
            // Every unsuccessful path after the try starts, including exceptions and the early
            // returns, posts exactly one final status here.
            if (!downloadSuccess) {
                if (!cancelled) {
                    postStatus(downloadedSize, fileSize, packageName, 5);
                } else {
                    postStatus(downloadedSize, fileSize, packageName, 3);
                }
            }
            closeStreams(inputStream, outputStream);
            // Unregistered and disconnected whatever the outcome, so a finished task never stays
            // in TaskManager from this path.
            TaskManager.getTasks().remove(this);
            disconnectConnection();
        }
        return false;
    }

    private void disconnectConnection() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Returns the storage path plus a fixed suffix, creating the directories if needed; returns an
     * empty string when there is no storage path or mkdirs fails.
     */
    private static String createDownloadDir() {
        String path = AppContext.getInstance().getStoragePath();
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String downDir = path + H9f1e9d89._se_v1("").intern();
        File file = new File(downDir);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return "";
            }
        }
        return downDir;
    }

    /**
     * Each call may create the directory as a side effect.
     */
    public static String getDownloadDir() {
        return createDownloadDir();
    }

    @Override
    public Void doInBackground(Void... voids) {
        // Added before downloading; removal happens in the stream download's finally block.
        TaskManager.addTask(this);
        downloadFile(downloadInfo, getDownloadDir());
        return null;
    }

    public void cancelDownload() {
        // The work runs on a new thread so the caller does not wait for the disconnect or the file
        // deletion.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // cancelled is set only when a connection exists; the directory is deleted in
                // either case.
                if (connection != null) {
                    cancelled = true;
                    connection.disconnect();
                }
                FileUtils.deleteRecursively(new File(getDownloadDir()));
            }
        }).start();
    }

    /**
     * 将handler置null，之后不再发送状态消息。
     */
    public void detachHandler() {
        handler = null;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // Framework cancellation takes the same path as an explicit cancelDownload call.
        cancelDownload();
    }
}
