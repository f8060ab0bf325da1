/*
 * Posts a GZIP-compressed request body over HTTPS and collects the response code and body text.
 * post opens the connection through createSecureConnection, sets timeouts, method and headers,
 * writes the compressed body, then reads the success or error stream in chunks through a pooled
 * buffer into a growable buffer. The connection is kept in a field so disconnect can close it, and
 * post also disconnects it in its finally block.
 */
package com.huawei.updatesdk.net;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.support.common.log.core.impl.SdkLog;
import com.huawei.updatesdk.text.lookup.GrowableByteBuffer;
import com.huawei.updatesdk.text.lookup.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

import unnamed.SecureSocketFactory;

public class HttpClient {
    /**
     * Set by each post call and read by disconnect; null until the first post.
     */
    private HttpURLConnection connection = null;

    /**
     * Result carrier filled by post; the static setters assign the field and return the same
     * value.
     */
    public static class ResponseHolder {
        private String content;
        private int responseCode;

        public static int setResponseCode(ResponseHolder holder, int responseCode) {
            holder.responseCode = responseCode;
            return responseCode;
        }

        public static String setContent(ResponseHolder holder, String content) {
            holder.content = content;
            return content;
        }

        public String getContent() {
            return this.content;
        }

        public int getResponseCode() {
            return this.responseCode;
        }
    }

    public static HttpsURLConnection createSecureConnection(String str, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // The URL must use https: any other scheme gives a connection that is not an
        // HttpsURLConnection, and this cast throws ClassCastException.
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(str).openConnection();
        httpsURLConnection.setSSLSocketFactory(SecureSocketFactory.getInstance(context));
        // Hostname checking uses the strict verifier from the Apache HTTP library instead of the
        // platform default.
        httpsURLConnection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        return httpsURLConnection;
    }

    // GZIP-compresses the given bytes; errors are logged and whatever was written so far is returned.
    private byte[] compress(byte[] bArr) {
        String message = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        DataOutputStream dataOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // The deflater buffer is sized to the input length; an empty body gives size 0, which
            // GZIPOutputStream rejects with IllegalArgumentException, and that is not caught here.
            dataOutputStream = new DataOutputStream(new GZIPOutputStream(byteArrayOutputStream, bArr.length));
            dataOutputStream.write(bArr, 0, bArr.length);
            dataOutputStream.flush();
        } catch (IOException e) {
            SdkLog.logError(tag, message, e);
        } finally {
            // Closing is required, not just flushing: close finishes the deflater and writes the
            // GZIP trailer into the byte stream before toByteArray reads it.
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                    SdkLog.logError(tag, message, e);
                }
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    public void disconnect() {
        // Does nothing when no post has opened a connection yet.
        HttpURLConnection httpURLConnection = this.connection;
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
    }

    // Sends the body compressed and reads the response (or error) stream into the result.
    public ResponseHolder post(String url, String body, String charset, String headerValue, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        ResponseHolder responseHolder = new ResponseHolder();
        BufferedInputStream inputStream = null;
        DataOutputStream outputStream = null;
        try {
            // Each call replaces the previous connection in the field, so disconnect only reaches
            // the latest one.
            this.connection = createSecureConnection(url, context);
            this.connection.setDoInput(true);
            this.connection.setDoOutput(true);
            this.connection.setUseCaches(false);
            // Connecting may take up to 5 seconds and each read up to 10 seconds before a timeout
            // exception.
            this.connection.setConnectTimeout(5000);
            this.connection.setReadTimeout(10000);
            this.connection.setRequestMethod(StringDecoder._se_v1("").intern());
            this.connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            this.connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            this.connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            this.connection.setRequestProperty(StringDecoder._se_v1("").intern(), headerValue);
            outputStream = new DataOutputStream(this.connection.getOutputStream());
            // The body is encoded with the caller's charset before compression; an unknown charset
            // name throws UnsupportedEncodingException after the connection is open, and the
            // finally block still disconnects.
            outputStream.write(compress(body.getBytes(charset)));
            outputStream.flush();
            // This call sends the request and blocks until the status line arrives.
            int responseCode = this.connection.getResponseCode();
            ResponseHolder.setResponseCode(responseHolder, responseCode);
            // Only 200 reads the normal stream; any other code, including other 2xx codes, reads
            // the error stream so the server's error body is still captured.
            inputStream = responseCode == HttpURLConnection.HTTP_OK ? new BufferedInputStream(this.connection.getInputStream())
                    : new BufferedInputStream(this.connection.getErrorStream());
            GrowableByteBuffer buffer = new GrowableByteBuffer();
            byte[] bytes = BufferPool.getInstance().obtain();
            while (true) {
                // Each read fills up to 65536 bytes, and only the first read bytes are appended,
                // so a short final chunk adds no stale data.
                int read = inputStream.read(bytes);
                if (read == -1) {
                    break;
                }
                buffer.append(bytes, read);
            }
            // The array goes back to the pool only after a complete read; if reading throws, it is
            // left to the garbage collector.
            BufferPool.getInstance().recycle(bytes);
            ResponseHolder.setContent(responseHolder, buffer.asString());
            return responseHolder;
        } finally {
            // Runs on success as well, so the connection is never reused after post returns; the
            // content has already been copied into the holder.
            HttpURLConnection httpURLConnection = this.connection;
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            FileUtils.closeQuietly(outputStream);
            FileUtils.closeQuietly(inputStream);
        }
    }
}
