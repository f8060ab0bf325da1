/*
 * Downloads a URL over HTTPS into a caller-supplied stream, optionally resuming from a byte
 * offset. download opens a new connection through openConnection, which installs a custom socket
 * factory and fixed timeouts, then sends the request and copies the body only when the status
 * matches the kind of request. It returns the status code, or -1 when no HTTPS connection was
 * made. The volatile state field is shared with cancel and close, which can stop copyStream
 * between chunks or drop the connection from another thread.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import unnamed.UpdateSocketFactory;

public class HttpsDownloader implements Downloader {
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 30000;
    /**
     * Replaced on every openConnection call; close disconnects whichever connection is current.
     */
    public HttpsURLConnection connection;
    // -1: closed, 0: connection opened, 1: cancelled
    public volatile int state = -1;

    // Copies until end of stream; throws once a cancel has been requested.
    public final void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException, DownloadException {
        // The cancel flag is read only after each chunk has been written, so a cancel takes effect
        // after at most one more 4096-byte chunk, and a stream that ends first returns normally.
        byte[] buffer = new byte[4096];
        do {
            int read = inputStream.read(buffer);
            if (-1 == read) {
                return;
            }
            outputStream.write(buffer, 0, read);
        } while (this.state != 1);
        throw new DownloadException(H9f1e9d89._se_v1("").intern());
    }

    public final void openConnection(String url, Context context) throws IOException {
        String tag = H9f1e9d89._se_v1("").intern();
        // Opening while a connection is marked open is only logged; the call goes on and replaces
        // the field.
        if (this.state == 0) {
            HMSLog.e(tag, H9f1e9d89._se_v1("").intern());
        }
        URLConnection urlConnection = new URL(url).openConnection();
        if (urlConnection == null) {
            HMSLog.i(tag, H9f1e9d89._se_v1("").intern());
            return;
        }
        // A non-HTTPS connection leaves connection null, which download turns into a return value
        // of -1.
        if (urlConnection instanceof HttpsURLConnection) {
            this.connection = (HttpsURLConnection) urlConnection;
            try {
                // Socket factory failures are rethrown as IOException, so download's callers see
                // one exception type; a null factory leaves the platform default in place.
                UpdateSocketFactory socketFactory = UpdateSocketFactory.getInstance(context);
                if (socketFactory != null) {
                    this.connection.setSSLSocketFactory(socketFactory);
                }
            } catch (KeyManagementException | NoSuchAlgorithmException | IOException | CertificateException | KeyStoreException | IllegalArgumentException | IllegalAccessException e) {
                HMSLog.e(tag, H9f1e9d89._se_v1("").intern() + e.getMessage());
                throw new IOException(H9f1e9d89._se_v1("").intern());
            }
            this.connection.setConnectTimeout(TIMEOUT);
            this.connection.setReadTimeout(TIMEOUT);
            this.connection.setDoInput(true);
            this.connection.setDoOutput(true);
            this.connection.setUseCaches(false);
            this.connection.setInstanceFollowRedirects(true);
            // The state becomes 0 only after every setting above has been applied.
            this.state = 0;
            return;
        }
        HMSLog.i(tag, H9f1e9d89._se_v1("").intern());
        this.connection = null;
    }

    @Override
    public void cancel() {
        // Only sets the flag; a read that is blocked keeps waiting until data arrives or the read
        // timeout fires.
        this.state = 1;
    }

    @Override
    public void close() {
        this.state = -1;
        HttpsURLConnection httpsURLConnection = this.connection;
        if (httpsURLConnection != null) {
            httpsURLConnection.disconnect();
        }
    }

    @Override
    public int download(String url, OutputStream outputStream, int start, int end, Context context) throws IOException, DownloadException {
        InputStream inputStream = null;
        try {
            openConnection(url, context);
            if (this.connection == null) {
                HMSLog.i(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
                return -1;
            }
            this.connection.setRequestMethod(H9f1e9d89._se_v1("").intern());
            // With start 0 no range header is sent and only 200 is accepted; with start 1024 and
            // end 4095 the range is requested and only 206 is accepted.
            if (start > 0) {
                // request only the remaining range when resuming
                this.connection.addRequestProperty(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern() + start + H9f1e9d89._se_v1("").intern() + end);
            }
            int responseCode = this.connection.getResponseCode();
            // Any other code, such as 200 in answer to a range request, is returned without
            // reading the body, leaving the caller to decide.
            if ((start > 0 && responseCode == HttpURLConnection.HTTP_PARTIAL) || (start <= 0 && responseCode == HttpURLConnection.HTTP_OK)) {
                inputStream = this.connection.getInputStream();
                copyStream(new BufferedInputStream(inputStream, 4096), outputStream);
                outputStream.flush();
            }
            return responseCode;
        } finally {
            // The connection itself is not disconnected here; callers release it through close.
            IOUtils.closeQuietly(inputStream);
        }
    }
}
