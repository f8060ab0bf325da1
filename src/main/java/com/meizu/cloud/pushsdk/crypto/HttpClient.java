/*
 * Sends one encrypted request to a fixed URL and wraps the reply's status and text in an
 * HttpResponse. The public send method first adds one header value taken from CipherKeyManager to
 * the caller's headers, then calls executeRequest. executeRequest encrypts the body,
 * Base64-encodes it, gzips it onto the connection, reads the whole reply and hands a named
 * response header back to CipherKeyManager through storeResponseHeader. Because of that shared
 * state, a later request sends the value the earlier reply stored. The constructor must run
 * CipherKeyManager.init before any of these methods use CipherKeyManager.getInstance. Failures are
 * logged and turn into a null result instead of an exception.
 */
package com.meizu.cloud.pushsdk.crypto;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H9f1e9d89;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {
    /**
     * Shared client, built lazily by getInstance and never replaced afterwards.
     */
    private static HttpClient instance;
    private static final Object lock = new Object();
    private static final String TAG = "";

    /**
     * Runs once per process through getInstance, so CipherKeyManager is initialised with the first
     * caller's context only.
     */
    private HttpClient(Context context) {
        try {
            System.setProperty(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
        }
        CipherKeyManager.init(context);
    }

    /**
     * The null check is repeated inside the lock so that a thread which waited on the lock does
     * not build a second client; the context passed on later calls is ignored.
     */
    public static HttpClient getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HttpClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Adds at most one header to the map and mutates the caller's map in place. A value stored
     * from an earlier response takes priority over the encrypted key. For example, before any
     * reply has carried the header, the stored value is empty, so the Base64 key is sent; after a
     * reply stored it, that value is sent instead. If neither is present, the map is returned
     * unchanged.
     */
    private Map<String, String> addCacheData(Map<String, String> map) {
        if (map == null) {
            map = new HashMap<>(2);
        }
        byte[] storedValue = CipherKeyManager.getInstance().getStoredValue();
        if (storedValue == null || storedValue.length <= 0) {
            byte[] bArr = CipherKeyManager.getInstance().getEncryptedKeyBase64();
            if (!(bArr == null || bArr.length <= 0)) {
                String str = new String(CipherKeyManager.getInstance().getEncryptedKeyBase64());
                DebugLogger.d(TAG, H9f1e9d89._se_v1("").intern() + str);
                map.put(H9f1e9d89._se_v1("").intern(), str);
            }
        } else {
            String str = new String(storedValue);
            DebugLogger.d(TAG, H9f1e9d89._se_v1("").intern() + str);
            map.put(H9f1e9d89._se_v1("").intern(), str);
        }
        return map;
    }

    /**
     * close is called on the success path too because closing the gzip stream writes its trailer,
     * which flush alone does not. On failure the stream is closed quietly and the original error
     * is rethrown.
     */
    private void writeGzipBody(HttpURLConnection httpURLConnection, byte[] body) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = new GZIPOutputStream(httpURLConnection.getOutputStream());
            outputStream.write(body);
            outputStream.flush();
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
            throw th;
        }
        try {
            outputStream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Saves a named response header into CipherKeyManager when it is non-empty, so the next
     * addCacheData call sends it; a missing header leaves the earlier value in place.
     */
    private void storeResponseHeader(URLConnection uRLConnection) {
        String headerField;
        try {
            headerField = uRLConnection.getHeaderField(H9f1e9d89._se_v1("").intern());
            DebugLogger.d(TAG, H9f1e9d89._se_v1("").intern() + headerField);
            if (!TextUtils.isEmpty(headerField)) {
                CipherKeyManager.getInstance().setStoredValue(headerField);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Copies the stream one byte at a time until end of stream; an empty stream yields an empty
     * array, never null.
     */
    private byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            while (true) {
                int read = inputStream.read();
                if (read == -1) {
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(read);
            }
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns null when the body is null, when the URL is malformed, or when any step of the
     * exchange throws. If encryption returns null, the request is still sent, but with no body.
     */
    private HttpResponse executeRequest(String method, Map<String, String> headers, String body) throws Exception {
        HttpResponse httpResponse = null;
        if (body != null) {
            byte[] encrypt = CipherKeyManager.getInstance().encrypt(body.getBytes());
            String encodedBody = encrypt != null ? new String(Base64.encode(encrypt, Base64.NO_WRAP)) : null;
            URL url;
            try {
                url = new URL(H9f1e9d89._se_v1("").intern());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return httpResponse;
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod(method);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);
            httpURLConnection.setRequestProperty(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            httpURLConnection.setRequestProperty(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            httpURLConnection.setRequestProperty(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            httpURLConnection.setRequestProperty(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            // Caller headers are set after the fixed ones, so a caller header with the same name
            // replaces the fixed value.
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            InputStream inputStream = null;
            try {
                if (encodedBody != null) {
                    writeGzipBody(httpURLConnection, encodedBody.getBytes());
                }
                // getResponseCode sends the request and reads the status; the header reads below
                // depend on it having run.
                int responseCode = httpURLConnection.getResponseCode();
                DebugLogger.d(TAG, H9f1e9d89._se_v1("").intern() + responseCode);
                storeResponseHeader(httpURLConnection);
                logResponseHeader(httpURLConnection);
                // HttpURLConnection throws here for error statuses, so those replies end in the
                // catch below and yield null rather than an HttpResponse.
                inputStream = httpURLConnection.getInputStream();
                byte[] readAll = null;
                if (inputStream != null) {
                    readAll = readAll(inputStream);
                    if (readAll != null) {
                        String responseText = new String(readAll);
                        DebugLogger.d(TAG, H9f1e9d89._se_v1("").intern() + responseText);
                        // Parsed only to report malformed responses; the value is not used.
                        try {
                            new JSONObject(responseText).getInt(H9f1e9d89._se_v1("").intern());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (readAll != null) {
                    // The reply bytes are decoded with the platform default charset.
                    httpResponse = new HttpResponse(responseCode, new String(readAll));
                } else {
                    httpResponse = new HttpResponse(responseCode, null);
                }
            } catch (Exception e) {
                // Any failure after the connection opens is only logged; httpResponse stays null.
                DebugLogger.e(TAG, H9f1e9d89._se_v1("").intern() + e.getMessage());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                // Disconnects after every attempt, whether it succeeded or failed.
                httpURLConnection.disconnect();
            }
        }
        return httpResponse;
    }

    /**
     * Logs one response header for debugging; it is not stored.
     */
    private void logResponseHeader(URLConnection uRLConnection) {
        try {
            DebugLogger.d(TAG, H9f1e9d89._se_v1("").intern() + uRLConnection.getHeaderField(H9f1e9d89._se_v1("").intern()));
        } catch (NullPointerException e) {
        }
    }

    /**
     * Never throws: an error from executeRequest is printed and null is returned, so callers must
     * check for null.
     */
    public HttpResponse send(String method, Map<String, String> headers, String body) {
        HttpResponse httpResponse = null;
        Map<String, String> addCacheData = addCacheData(headers);
        try {
            httpResponse = executeRequest(method, addCacheData, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResponse;
    }
}
