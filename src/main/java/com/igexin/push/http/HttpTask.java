/*
 * Runs one HTTP exchange on a background thread and hands the response body to the request's
 * callbacks. run picks GET when the request has no payload and POST otherwise, and makes up to
 * three attempts. doGet and doPost each store a new connection in the shared connection field,
 * read the body through readResponse, wrap it with parseResponse and disconnect before returning.
 * cancel can reach whatever connection that field holds at the moment. Any exception inside doGet
 * or doPost is swallowed and becomes a Response with null data, which run counts as a failed
 * attempt.
 */
package com.igexin.push.http;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.net.task.Task;
import com.igexin.base.util.IOUtils;
import com.igexin.push.util.CryptoHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpTask extends Task {

    /**
     * getType returns this value, so every instance reports the same task type.
     */
    public static final int DEFAULT_TYPE = -2147483638;

    /**
     * Used for both the connect timeout and the read timeout, so the connect and each blocking
     * read can wait up to 20 seconds.
     */
    private static final int TIMEOUT_MILLIS = 20000;
    /**
     * run calls onError when the index equals 2, which is the final pass only while this stays 3.
     */
    private static final int MAX_RETRIES = 3;
    private static final String EMPTY = "";

    /**
     * Kept as a field rather than a local so cancel and disconnectQuietly can reach the connection
     * that is in flight; each request method overwrites it.
     */
    private HttpURLConnection connection;
    public RequestData request;

    private HttpTask(RequestData request) {
        super(0);
        this.request = request;
    }

    @Override
    public final void run() {
        super.run();
        // Lowers this worker thread's priority so the network I/O runs at background priority.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // A missing request or URL ends the task after a log line, without onError, so the caller
        // gets no callback at all.
        if (request == null || request.url == null) {
            disconnectQuietly();
            PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        for (int i = 0; i < MAX_RETRIES; i++) {
            Response resp;
            byte[] payload = request.payload;
            String url = request.url;
            // A null payload selects GET; any non-null payload, even an empty array, selects POST.
            if (payload == null) {
                resp = doGet(url);
            } else {
                resp = doPost(url, payload);
            }

            // Only data decides the outcome; run never reads the success flag.
            if (resp.data != null) {
                try {
                    // An exception from the callback is swallowed and the method still returns, so
                    // a failing handler never causes a retry.
                    request.onResult(resp.data);
                } catch (Exception ignored) {
                }
                return;
            }

            // Attempts use i = 0, 1 and 2, so onError fires once, after the third failure; earlier
            // failures retry at once with no delay.
            if (i == 2) {
                request.onError(new Exception(StringDecoder._se_v1("").intern()));
            }
        }
    }

    private Response doGet(String url) {
        Response response;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(StringDecoder._se_v1("").intern());
            connection.setDoInput(true);

            // readResponse returns null for any status other than 200 and for any read error, and
            // that becomes a failed Response.
            byte[] data = readResponse(connection);
            if (data == null) {
                disconnectQuietly();
                return new Response(false, null);
            }
            response = parseResponse(data);
        } catch (Throwable ignored) {
            disconnectQuietly();
            return new Response(false, null);
        }
        disconnectQuietly();
        return response;
    }

    private Response doPost(String url, byte[] body) {
        Response response;
        DataOutputStream dataOutputStream = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod(StringDecoder._se_v1("").intern());
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);

            HttpURLConnection conn = connection;
            // run never passes null here, but a null body would return without connecting and with
            // null data, which run counts as a failure.
            if (body == null) {
                IOUtils.close(null);
                disconnectQuietly();
                return new Response(true, null);
            }
            // The body is encoded before connecting, and the encoded bytes, not the caller's
            // bytes, are what get written.
            byte[] payload = com.igexin.base.codec.PayloadCodec.encode(body);
            conn.connect();
            dataOutputStream = new DataOutputStream(conn.getOutputStream());
            dataOutputStream.write(payload, 0, payload.length);
            dataOutputStream.flush();
            byte[] data = readResponse(connection);
            if (data == null) {
                IOUtils.close(dataOutputStream);
                disconnectQuietly();
                return new Response(false, null);
            }
            response = parseResponse(data);
        } catch (Throwable ignored) {
            IOUtils.close(dataOutputStream);
            disconnectQuietly();
            return new Response(false, null);
        }
        IOUtils.close(dataOutputStream);
        disconnectQuietly();
        return response;
    }

    private void deliver(byte[] data) {
        try {
            request.onResult(data);
        } catch (Exception ignored) {
        }
    }

    /**
     * Buffers the whole body in 1024-byte chunks; a 2500-byte body could arrive as reads of 1024,
     * 1024 and 452 bytes before -1 ends the loop.
     */
    private static byte[] readResponse(HttpURLConnection conn) {
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                byte[] chunk = new byte[1024];
                while (true) {
                    int n = inputStream.read(chunk);
                    if (n == -1) {
                        break;
                    }
                    buffer.write(chunk, 0, n);
                }
                return buffer.toByteArray();
            }
            // For a status other than 200, the error stream is opened only so the finally block
            // closes it; its contents are discarded and the method returns null.
            inputStream = conn.getErrorStream();
        } catch (Exception ignored) {
        } finally {
            IOUtils.close(inputStream);
        }
        return null;
    }

    /**
     * Wraps the raw bytes unchanged; the catch branch gives null data, which run would count as a
     * failed attempt.
     */
    private Response parseResponse(byte[] data) {
        try {
            return new Response(false, data);
        } catch (Throwable ignored) {
            String prefix = StringDecoder._se_v1("").intern();
            String msg = ignored.toString();
            PushLog.log(prefix + msg);
            return new Response(true, null);
        }
    }

    /**
     * Builds the same POST connection that doPost sets up, without connecting or writing a body,
     * and also replaces the shared connection field.
     */
    private HttpURLConnection openPost(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod(StringDecoder._se_v1("").intern());
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        return connection;
    }

    /**
     * Builds the same GET connection that doGet sets up, without reading it, and also replaces the
     * shared connection field.
     */
    private HttpURLConnection openGet(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setRequestMethod(StringDecoder._se_v1("").intern());
        connection.setDoInput(true);
        return connection;
    }

    /**
     * The field is cleared only after disconnect returns normally; if disconnect throws, the
     * reference stays and a later call tries again.
     */
    private void disconnectQuietly() {
        HttpURLConnection current = connection;
        if (current != null) {
            try {
                current.disconnect();
                connection = null;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * May be called from another thread while run is mid-request; it disconnects whatever
     * connection the field holds at that moment, and the attempt then ends through doGet's or
     * doPost's catch path if the pending I/O throws.
     */
    @Override
    public final void cancel() {
        disconnectQuietly();
    }

    /**
     * True only when the request asks for signing and CryptoHelper reports that it is initialized.
     */
    private boolean canSign() {
        return request.signingEnabled && CryptoHelper.isInitialized();
    }

    @Override
    public final int getType() {
        return DEFAULT_TYPE;
    }

    /**
     * Result of one attempt; run looks only at data, so null data means failure whatever success
     * holds.
     */
    public final class Response {
        public byte[] data;
        public boolean success;

        public Response(boolean success, byte[] data) {
            this.success = success;
            this.data = data;
        }
    }

    @Override
    public final void onStop() {
    }
}
