package com.tencent.bugly.beta.download;

import com.tencent.bugly.proguard.W;
import com.tencent.bugly.proguard.X;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Download of the upgrade APK into its save file.
// Status: 0 not started, 1 complete, 2 running, 3 stopped, 5 failed.
public class DownloadTask {
    private final String url;
    private final File saveFile;
    private final String md5;
    private volatile int status;
    private volatile boolean stopped;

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

    // Fetches the file with a GET on the background thread.
    public void download() {
        stopped = false;
        status = 2;
        W.c().a(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        });
    }

    private void fetch() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                status = 5;
                return;
            }
            saveFile.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(saveFile)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (stopped) {
                        return;
                    }
                    out.write(buf, 0, n);
                }
            }
            status = 1;
        } catch (IOException e) {
            X.a(e);
            status = 5;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void stop() {
        stopped = true;
        if (status == 2) {
            status = 3;
        }
    }
}
