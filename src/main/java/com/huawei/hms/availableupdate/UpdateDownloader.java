/*
 * Downloads an update package described by a DownloadRequest into a local file and reports each
 * outcome to a DownloadCallback as an integer status code. download() checks the request, external
 * storage, the target directory and free space, then hands over to performDownload().
 * performDownload() uses the UpdateRecord to decide whether to restart, resume or only re-verify
 * an earlier download, then calls the HttpClient and checks the file's hash. The progress stream
 * writes the byte count back to the same UpdateRecord, which makes a later resume possible.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.FileUtil;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class UpdateDownloader implements com.huawei.hms.availableupdate.DownloadTask {
  /**
   * Byte count (200 × 1,048,576) beyond which the progress stream stops saving and reporting
   * progress, though writing continues.
   */
  public static final int FULL_FILE_DOWNLOAD_SIZE = 209715200;

  public final HttpClient httpClient;

  public final UpdateRecord state;

  /**
   * Read and replaced only under the object lock, through setListener and notifyListener; when
   * null, status reports are dropped.
   */
  public DownloadCallback listener;

  public final Context context;

  /**
   * Set by download() before performDownload() runs; performDownload and the progress stream both
   * rely on it being non-null.
   */
  public File targetFile;

  public UpdateDownloader(Context context) {
    httpClient = new HttpConnection();
    state = new UpdateRecord();
    this.context = context.getApplicationContext();
  }

  @Override
  public void cancel() {
    HMSLog.i(
        H9f1e9d89._se_v1("").intern(),
        H9f1e9d89._se_v1("").intern());
    // Detaching the listener first means nothing more is reported for this download, even if the
    // client still returns a result.
    setListener(null);
    httpClient.cancel();
  }

  public final synchronized void notifyListener(int statusCode, int value, int maxValue) {
    if (listener != null) {
      listener.onDownloadStatus(statusCode, value, maxValue, targetFile);
    }
  }

  public final synchronized void setListener(DownloadCallback listener) {
    this.listener = listener;
  }

  @Override
  public void download(DownloadCallback callback, DownloadRequest request) {
    Checker.checkNonNull(
        callback,
        H9f1e9d89._se_v1("").intern());
    String tag = H9f1e9d89._se_v1("").intern();
    HMSLog.i(
        tag,
        H9f1e9d89._se_v1("").intern());
    setListener(callback);

    if (request == null || !request.isValid()) {
      HMSLog.e(
          tag,
          H9f1e9d89._se_v1("").intern());
      notifyListener(2201, 0, 0);
      return;
    }

    String storageState = Environment.getExternalStorageState();
    if (!H9f1e9d89._se_v1("").intern().equals(storageState)) {
      HMSLog.e(
          tag,
          H9f1e9d89._se_v1("").intern());
      notifyListener(2204, 0, 0);
      return;
    }

    String name = request.packageName;
    if (TextUtils.isEmpty(name)) {
      HMSLog.e(
          tag,
          H9f1e9d89._se_v1("").intern());
      notifyListener(2201, 0, 0);
      return;
    }

    targetFile = UpdateProvider.getLocalFile(context, name + H9f1e9d89._se_v1("").intern());
    if (targetFile == null) {
      HMSLog.e(
          tag,
          H9f1e9d89._se_v1("").intern());
      notifyListener(2204, 0, 0);
      return;
    }

    File parent = targetFile.getParentFile();
    // mkdirs() returns false when the directory already exists, so the isDirectory() check keeps
    // an existing directory from counting as a failure.
    if (parent == null || (!parent.mkdirs() && !parent.isDirectory())) {
      HMSLog.e(
          tag,
          H9f1e9d89._se_v1("").intern());
      notifyListener(2201, 0, 0);
      return;
    }
    long availableSpace = parent.getUsableSpace();
    // Requires three times the package size to be free; for example, a 50,000,000-byte package
    // needs at least 150,000,000 usable bytes.
    if (availableSpace < request.size * 3) {
      HMSLog.e(
          tag,
          H9f1e9d89._se_v1("").intern());
      notifyListener(2203, 0, 0);
      return;
    }

    // Only DownloadException is turned into 2101 here, because I/O failures are already reported
    // inside performDownload.
    try {
      performDownload(request);
    } catch (DownloadException e) {
      HMSLog.w(
          tag,
          H9f1e9d89._se_v1("").intern());
      notifyListener(2101, 0, 0);
    }
  }

  public void performDownload(DownloadRequest request) throws DownloadException {
    String tag = H9f1e9d89._se_v1("").intern();
    HMSLog.i(
        tag,
        H9f1e9d89._se_v1("").intern());
    boolean reachSuccess = false;
    PreallocatedFileOutputStream outputStream = null;
    try {
      String appId = request.packageName;
      if (TextUtils.isEmpty(appId)) {
        HMSLog.e(
            tag,
            H9f1e9d89._se_v1("").intern());
        notifyListener(2201, 0, 0);
        return;
      }
      // Loads this package's saved state so the branches below can choose between starting over,
      // re-verifying and resuming.
      state.load(getContext(), appId);

      // A different URL, size or hash makes the saved progress meaningless, so the record is reset
      // and the file is written again from the start.
      if (!state.matches(request.url, request.size, request.hash)) {
        state.set(request.url, request.size, request.hash);
        outputStream = createProgressStream(targetFile, request.size, appId);
      } else {
        // When the saved byte count equals getVersion(), the earlier download is taken as finished
        // and only its hash is checked; if the hash fails, the download restarts.
        if (state.getRetryCount() == state.getVersion()) {
          reachSuccess = FileUtil.verifyHash(request.hash, targetFile);
          if (reachSuccess) {
            notifyListener(2000, 0, 0);
            return;
          } else {
            state.set(request.url, request.size, request.hash);
            outputStream = createProgressStream(targetFile, request.size, appId);
          }
        } else {
          // For a partial download, the stream is positioned at the saved byte count so that new
          // bytes follow those already on disk.
          outputStream = createProgressStream(targetFile, request.size, appId);
          outputStream.seek(state.getRetryCount());
        }
      }
      // Both 200 and 206 count as success because a resumed request may answer with partial
      // content; the hash check then decides between 2000 and 2202.
      int status = httpClient.download(request.url, outputStream, state.getRetryCount(), state.getVersion(), context);
      if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_PARTIAL) {
        reachSuccess = FileUtil.verifyHash(request.hash, targetFile);
        if (reachSuccess) {
          notifyListener(2000, 0, 0);
        } else {
          notifyListener(2202, 0, 0);
        }
      } else {
        HMSLog.e(
            tag,
            H9f1e9d89._se_v1("").intern() + status);
        notifyListener(2201, 0, 0);
      }
    } catch (IOException e) {
      HMSLog.e(
          tag,
          H9f1e9d89._se_v1("").intern()
              + e.getMessage());
      notifyListener(2201, 0, 0);
    } finally {
      httpClient.close();
      IOUtils.closeQuietly(outputStream);
    }
  }

  public final PreallocatedFileOutputStream createProgressStream(File target, final int size, final String appId) throws IOException {

    return new PreallocatedFileOutputStream(target, size) {
      public long lastTime = 0;

      // Starts from the saved count so that, on a resume, reported progress includes the bytes
      // already on disk.
      public int downloaded = state.getRetryCount();

      @Override
      public void write(byte[] buffer, int offset, int count) throws IOException {
        super.write(buffer, offset, count);
        this.downloaded += count;
        // Past the limit nothing more is saved or reported, so the record keeps the last count at
        // or below it.
        if (this.downloaded > FULL_FILE_DOWNLOAD_SIZE) {
          return;
        }
        long currentTime = System.currentTimeMillis();
        // Report progress at most once per second
        if (Math.abs(currentTime - lastTime) > 1000) {
          lastTime = currentTime;
          reportProgress(this.downloaded);
        }
        // Always report when the download completes
        if (downloaded == size) {
          // The final write can be reported twice if the timed check also fired; both calls save
          // the same count.
          reportProgress(this.downloaded);
        }
      }

      public final void reportProgress(int value) {
        // Saving before notifying means the record already holds the count the listener sees, so
        // an interrupted download can resume from it.
        state.saveRetryCount(getContext(), value, appId);
        notifyListener(2100, value, size);
      }
    };
  }

  public Context getContext() {
    return context;
  }
}
