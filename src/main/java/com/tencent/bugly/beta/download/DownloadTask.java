package com.tencent.bugly.beta.download;

import android.text.TextUtils;

import com.tencent.bugly.proguard.ErrorLog;
import com.tencent.bugly.proguard.FileDigest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Download of the upgrade APK into its save file.
// Status: 0 not started, 1 complete, 2 running, 3 stopped, 5 failed (also when the file's MD5 differs from the task's).
public class DownloadTask {
    private final String url;
    private final File saveFile;
    private final String md5;
    private volatile int status;
    private Thread worker;

    public DownloadTask(String url, File saveFile, String md5) {
        this.url = url;
        this.saveFile = saveFile;
        this.md5 = md5;
    }

    public String getDownloadUrl() {
        return url;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public String getMD5() {
        return md5;
    }

    public int getStatus() {
        return status;
    }

    // Fetches the file with a GET on a thread of its own, so that the receiver's thread can stop it.
    public synchronized void download() {
        status = 2;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        });
        worker.start();
    }

    // Ends the current fetch with the status; a stopped or replaced fetch changes nothing.
    private synchronized void end(int result) {
        if (worker == Thread.currentThread()) {
            worker = null;
            status = result;
        }
    }

    private void fetch() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                end(5);
                return;
            }
            saveFile.getParentFile().mkdirs();
            OutputStream file;
            synchronized (this) {
                if (worker != Thread.currentThread()) {
                    return;
                }
                file = new FileOutputStream(saveFile);
            }
            try (OutputStream out = file; InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    synchronized (this) {
                        if (worker != Thread.currentThread()) {
                            return;
                        }
                        out.write(buf, 0, n);
                    }
                }
            }
            // a file whose MD5 differs from the task's fails
            end(TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(FileDigest.hexDigest(saveFile, "MD5")) ? 1 : 5);
        } catch (IOException e) {
            ErrorLog.log(e);
            end(5);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public synchronized void stop() {
        worker = null;
        if (status == 2) {
            status = 3;
        }
    }
}
