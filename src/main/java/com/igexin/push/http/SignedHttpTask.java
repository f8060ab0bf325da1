/*
 * Performs an HTTP exchange like HttpTask but adds authentication in both directions. run rejects
 * a payload above the configured size, compresses any non-empty payload in place, then makes up to
 * three attempts, using GET for a null payload and POST otherwise. Each request gets headers from
 * applyHeaders, built from CryptoHelper values plus the current time and an encoding of that time
 * with the body. buildSignature wraps a POST body with a key derived from a request property
 * already on the connection. When signing is enabled and CryptoHelper is initialized,
 * verifyResponse checks the response headers, unwraps the body and compares a recomputed value,
 * and returns null data on any mismatch so that run counts the attempt as failed.
 */
package com.igexin.push.http;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.net.task.Task;
import com.igexin.base.util.IOUtils;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.util.CryptoHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SignedHttpTask extends Task {

    /**
     * getType returns this value for every instance.
     */
    public static final int DEFAULT_TYPE = -2147483638;

    /**
     * Used for both connect and read timeouts, so the connect and each blocking read may wait up
     * to 20 seconds.
     */
    private static final int TIMEOUT_MILLIS = 20000;
    private static final int MAX_RETRIES = 3;
    private static final String EMPTY = "";

    /**
     * Shared with cancel and disconnectQuietly so another thread can break off the request in
     * flight; each request method overwrites it.
     */
    private HttpURLConnection connection;
    public RequestData request;

    public SignedHttpTask(RequestData request) {
        super(0);
        this.request = request;
    }

    @Override
    public final void run() {
        byte[] data;
        super.run();
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // The limit is MAX_PAYLOAD_KEEP times 1024 bytes and is checked before compression: if
        // MAX_PAYLOAD_KEEP were 4, a 4096-byte payload would pass and a 4097-byte one would be
        // rejected. A rejected or URL-less request only logs and gets neither callback.
        if (request != null && request.url != null && (request.payload == null || request.payload.length <= SdkConfig.MAX_PAYLOAD_KEEP * 1024)) {
            byte[] data2 = request.payload;
            // Compression replaces request.payload itself, so the compressed bytes are what
            // applyHeaders encodes and buildSignature wraps; an empty array is left as it is and
            // still goes out as a POST.
            if (data2 != null && data2.length > 0) {
                request.payload = IOUtils.compress(data2);
            }
            for (int i = 0; i < MAX_RETRIES; i++) {
                if (request.payload == null) {
                    data = doGet(request.url).data;
                } else {
                    data = doPost(request.url, request.payload).data;
                }
                // data is null after network failures and after any failed signing or verification
                // step, so all of these lead to another attempt.
                if (data != null) {
                    // Both branches return, so an exception from onResult is swallowed and never
                    // retried.
                    try {
                        request.onResult(data);
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                // onError fires only after the third failure; the literal 2 has to follow
                // MAX_RETRIES.
                if (i == 2) {
                    request.onError(new Exception(StringDecoder._se_v1("").intern()));
                }
            }
            return;
        }
        disconnectQuietly();
        PushLog.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
    }

    private SignedResponse doGet(String url) {
        SignedResponse signedResponse;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(StringDecoder._se_v1("").intern());
            connection.setDoInput(true);

            // A GET has no body, so applyHeaders encodes an empty array.
            applyHeaders(connection, null);
            byte[] data = readResponse(connection);
            if (data == null) {
                disconnectQuietly();
                return new SignedResponse(false, null);
            }
            // Verification may replace the body with its unwrapped form or drop it to null.
            signedResponse = verifyResponse(connection, data);
        } catch (Throwable ignored) {
            disconnectQuietly();
            return new SignedResponse(false, null);
        }
        disconnectQuietly();
        return signedResponse;
    }

    private SignedResponse doPost(String url, byte[] body) {
        SignedResponse signedResponse;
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

            // Headers must be added before buildSignature, which reads a request property back
            // from the connection, and both must run before connect because HttpURLConnection
            // rejects reading request properties once connected.
            applyHeaders(connection, body);
            byte[] payload = buildSignature(body, connection);
            // A null result means the lookup or wrapping failed, so nothing is sent; the null data
            // makes run try again, and the next attempt gets freshly generated headers.
            if (payload == null) {
                IOUtils.close(null);
                disconnectQuietly();
                return new SignedResponse(true, null);
            }
            connection.connect();
            dataOutputStream = new DataOutputStream(connection.getOutputStream());
            dataOutputStream.write(payload, 0, payload.length);
            dataOutputStream.flush();
            byte[] data = readResponse(connection);
            if (data == null) {
                IOUtils.close(dataOutputStream);
                disconnectQuietly();
                return new SignedResponse(false, null);
            }
            signedResponse = verifyResponse(connection, data);
        } catch (Throwable ignored) {
            IOUtils.close(dataOutputStream);
            disconnectQuietly();
            return new SignedResponse(false, null);
        }
        IOUtils.close(dataOutputStream);
        disconnectQuietly();
        return signedResponse;
    }

    // Adds the authentication headers; an absent body is signed as empty.
    private static void applyHeaders(HttpURLConnection connection, byte[] data) {
        if (connection == null) {
            return;
        }
        if (data == null) {
            data = new byte[0];
        }
        connection.addRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // The token bytes are turned into a String with the platform's default charset.
        String tokenValue = new String(CryptoHelper.getSecurityToken());
        connection.addRequestProperty(StringDecoder._se_v1("").intern(), tokenValue);
        String fingerprint = CryptoHelper.buildFingerprint();
        connection.addRequestProperty(StringDecoder._se_v1("").intern(), fingerprint);
        // The timestamp is sent in its own header and also fed into the encoded value, so the
        // encoded value changes as the clock moves, even for an identical body.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String encoded = CryptoHelper.encodeWithSalt(timestamp, data);
        connection.addRequestProperty(StringDecoder._se_v1("").intern(), timestamp);
        // addRequestProperty appends rather than replaces, so calling applyHeaders twice on one
        // connection would send each of these headers twice.
        connection.addRequestProperty(StringDecoder._se_v1("").intern(), encoded);
    }

    private void deliver(byte[] data) {
        try {
            request.onResult(data);
        } catch (Exception ignored) {
        }
    }

    /**
     * The input stream is opened before the status is read; for an error status HttpURLConnection
     * throws here, the catch turns that into null, and no error body is ever read.
     */
    private static byte[] readResponse(HttpURLConnection conn) {
        InputStream stream = null;
        try {
            stream = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int code = conn.getResponseCode();
            // Any other status that still opened a stream, such as 204, also falls through to
            // null.
            if (code == HttpURLConnection.HTTP_OK) {
                byte[] chunk = new byte[1024];
                while (true) {
                    int n = stream.read(chunk);
                    if (n == -1) {
                        break;
                    }
                    buffer.write(chunk, 0, n);
                }
                return buffer.toByteArray();
            }
        } catch (Exception ignored) {
        } finally {
            IOUtils.close(stream);
        }
        return null;
    }

    /**
     * Looks up one request property, digests its value into a key and returns the payload wrapped
     * with that key; a missing property, a null value or any exception yields null.
     */
    private static byte[] buildSignature(byte[] payload, HttpURLConnection connection) {
        String key = StringDecoder._se_v1("").intern();
        try {
            if (connection.getRequestProperties().containsKey(key)) {
                String token = connection.getRequestProperty(key);
                if (token != null) {
                    byte[] encoded = CryptoHelper.digestBytes(token.getBytes());
                    return CryptoHelper.wrapWithSecret(payload, encoded);
                }
            }
        } catch (Throwable ignored) {
            String prefix = StringDecoder._se_v1("").intern();
            String msg = ignored.toString();
            PushLog.log(prefix + msg);
        }
        return null;
    }

    // When signing is on, the body is unwrapped and checked against the signature header.
    private SignedResponse verifyResponse(HttpURLConnection connection, byte[] data) {
        try {
            // With signing off, or with CryptoHelper not initialized, the body passes through
            // untouched.
            boolean enabled = request.signingEnabled;
            if (!(enabled && CryptoHelper.isInitialized())) {
                return new SignedResponse(false, data);
            }

            String signingHeader = connection.getHeaderField(StringDecoder._se_v1("").intern());
            // The first header must match an expected value exactly; a missing header is logged as
            // the text null, because String.valueOf turns a null into that text.
            if (signingHeader == null || !signingHeader.equals(StringDecoder._se_v1("").intern())) {
                String debugPrefix = StringDecoder._se_v1("").intern();
                String headerValue = String.valueOf(signingHeader);
                PushLog.log(debugPrefix.concat(headerValue));
                return new SignedResponse(true, null);
            }

            // The next two headers are both required, and either one missing rejects the body.
            String tokenField = connection.getHeaderField(StringDecoder._se_v1("").intern());
            if (tokenField == null) {
                PushLog.log(StringDecoder._se_v1("").intern());
                return new SignedResponse(true, null);
            }

            String sigField = connection.getHeaderField(StringDecoder._se_v1("").intern());
            if (sigField == null) {
                PushLog.log(StringDecoder._se_v1("").intern());
                return new SignedResponse(true, null);
            }

            // The key comes from the response's own header, digested the same way buildSignature
            // digests its request property; the signature is then recomputed over the unwrapped
            // bytes with that header value as the other input.
            byte[] key = CryptoHelper.digestBytes(tokenField.getBytes());
            byte[] decrypted = CryptoHelper.unwrapWithSecret(data, key);
            String recomputed = CryptoHelper.encodeWithSalt(tokenField, decrypted);
            // A null recomputed value counts as a mismatch.
            boolean valid = recomputed != null && recomputed.equals(sigField);
            if (!valid) {
                PushLog.log(StringDecoder._se_v1("").intern());
                return new SignedResponse(true, null);
            }

            // Only the unwrapped bytes are passed on to run.
            return new SignedResponse(false, decrypted);
        } catch (Throwable ignored) {
            String prefix = StringDecoder._se_v1("").intern();
            String msg = ignored.toString();
            PushLog.log(prefix + msg);
            return new SignedResponse(true, null);
        }
    }

    /**
     * Prepares a GET connection with authentication headers, as doGet does, without reading it; it
     * also replaces the shared connection field.
     */
    private HttpURLConnection openGet(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setRequestMethod(StringDecoder._se_v1("").intern());
        connection.setDoInput(true);
        applyHeaders(connection, null);
        return connection;
    }

    /**
     * Prepares a POST connection with authentication headers but does not wrap or write the body;
     * it also replaces the shared connection field.
     */
    private HttpURLConnection openPost(String url, byte[] payload) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod(StringDecoder._se_v1("").intern());
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        applyHeaders(connection, payload);
        return connection;
    }

    /**
     * The field is cleared only after disconnect returns normally, so a throwing disconnect leaves
     * the reference for a later call.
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
     * Can run on another thread during run and disconnects whatever connection the field holds at
     * that moment.
     */
    @Override
    public final void cancel() {
        disconnectQuietly();
    }

    /**
     * Same condition that verifyResponse checks inline before it inspects any header.
     */
    private boolean canSign() {
        return request.signingEnabled && CryptoHelper.isInitialized();
    }

    @Override
    public final int getType() {
        return DEFAULT_TYPE;
    }

    /**
     * Result of one attempt; run reads only data, so the success flag is set here but never read
     * by the retry loop.
     */
    public final class SignedResponse {
        public byte[] data;
        public boolean success;

        public SignedResponse(boolean success, byte[] data) {
            this.success = success;
            this.data = data;
        }
    }

    @Override
    public final void onStop() {
    }
}
