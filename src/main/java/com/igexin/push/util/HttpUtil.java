/*
 * Sends HTTP requests through HttpURLConnection and returns each response body as a byte array.
 * Every request starts in openConnection, which sets the method, the input and output flags, a
 * default timeout and three headers. Query-style helpers then put form parameters into the URL
 * through buildQueryString and buildUrl, while body-writing helpers send an encoded form, raw
 * bytes or a multipart body with file parts. Every path ends in readResponse, and checked IO
 * failures are rethrown unchecked through sneakyThrow; postBytes is the only public method.
 */
package com.igexin.push.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static helpers and constants, so calls share no mutable state except the MediaFile
 * objects that postMultipartBody updates.
 */
public class HttpUtil {
    private static final String methodGet = "GET";
    private static final String emptyValueC = "";
    private static final String emptyValueE = "";
    public static final String emptyValueA = "";
    public static final String emptyValueB = "";
    /**
     * Default of 30000 ms applied by openConnection; every caller shown then replaces both
     * timeouts with its own values.
     */
    private static final int timeoutMillis = 30 * 1000;

    /**
     * Decodes the whole stream as text in the given charset, 256 chars per read, and closes the
     * stream even when decoding fails; an unknown charset name raises
     * UnsupportedEncodingException.
     */
    private static String readString(InputStream is, String charset) throws IOException {
        try {
            StringWriter writer = new StringWriter();
            char[] buf = new char[256];
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
            // Stops at end of stream, when read returns -1.
            for (int n = reader.read(buf); n > 0; n = reader.read(buf)) {
                writer.write(buf, 0, n);
            }
            return writer.toString();
        } finally {
            if (is != null) is.close();
        }
    }

    /**
     * Extracts a charset value from a content-type header by splitting it into tokens and taking
     * the value after the separator in the first token with the expected prefix; a null or empty
     * header, or no such token, yields a fixed default from StringDecoder._se_v1.
     */
    private static String parseCharset(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            String[] values = contentType.split(StringDecoder._se_v1("").intern());
            for (String value : values) {
                value = value.trim();
                if (value.startsWith(StringDecoder._se_v1("").intern())) {
                    String[] array = value.split(StringDecoder._se_v1("").intern(), 2);
                    if ((array.length == 2) && !TextUtils.isEmpty(array[1])) {
                        return array[1].trim();
                    }
                    // The first matching token decides: if its value is missing or empty the loop
                    // ends and the default is returned, without checking later tokens.
                    break;
                }
            }
        }

        return StringDecoder._se_v1("").intern();
    }

    /**
     * Joins map entries into name/value pairs with URL-encoded values; names are appended as
     * given, without encoding.
     */
    private static String buildQueryString(Map<String, String> datas, String charset) {
        try {
            // Null or empty input gives null, which callers treat as "no parameters"; a map whose
            // entries are all skipped gives an empty string instead.
            if ((datas == null) || datas.isEmpty()) return null;

            if (TextUtils.isEmpty(charset)) charset = StringDecoder._se_v1("").intern();

            StringBuilder queryBuilder = new StringBuilder();
            boolean hasParam = false;
            Set<Map.Entry<String, String>> entrys = datas.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                String name = entry.getKey();
                String value = entry.getValue();
                // Entries with an empty name or value are dropped, so for a map {a="x y", b=""}
                // only a is written, its value encoded by URLEncoder as x+y.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    // The joiner goes before every pair except the first, so no leading or
                    // trailing joiner appears.
                    if (hasParam) {
                        queryBuilder.append(StringDecoder._se_v1("").intern());
                    } else hasParam = true;
                    queryBuilder.append(name).append(StringDecoder._se_v1("").intern()).append(URLEncoder.encode(value, charset));
                }
            }
            return queryBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Creates the connection but does not connect, so callers can still change timeouts and write
     * a body afterwards.
     */
    private static HttpURLConnection openConnection(URL url, String method, String contentType) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);

            conn.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            conn.setRequestProperty(StringDecoder._se_v1("").intern(), contentType);
            // Value is the URL host, a separator and the explicit port, or the scheme's default
            // port when the URL gives none (getPort returns -1).
            conn.setRequestProperty(StringDecoder._se_v1("").intern(), url.getHost() + StringDecoder._se_v1("").intern() + (url.getPort() < 0 ? url.getDefaultPort() : url.getPort()));

            return conn;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the base URL unchanged when there is no query string; otherwise appends one
     * separator unless the base already ends with it, then reparses the result.
     */
    private static URL buildUrl(String baseUrl, String queryString) {
        try {
            URL oraUrl = new URL(baseUrl);
            if (TextUtils.isEmpty(queryString)) {
                return oraUrl;
            }

            String newUrl = null;
            // The separator chosen depends on whether the base URL already carries a query part.
            if (TextUtils.isEmpty(oraUrl.getQuery())) {
                String separator = StringDecoder._se_v1("").intern();
                if (!baseUrl.endsWith(separator)) {
                    newUrl = new StringBuilder(baseUrl).append(separator).append(queryString).toString();
                } else {
                    newUrl = new StringBuilder(baseUrl).append(queryString).toString();
                }
            } else {
                String separator = StringDecoder._se_v1("").intern();
                if (!baseUrl.endsWith(separator)) {
                    newUrl = new StringBuilder(baseUrl).append(separator).append(queryString).toString();
                } else {
                    newUrl = new StringBuilder(baseUrl).append(queryString).toString();
                }
            }
            return new URL(newUrl);
        } catch (IOException e) {
            // A malformed URL raises MalformedURLException, an IOException, which leaves here
            // unchecked.
            throw sneakyThrow(e);
        }
    }

    private static URL buildUrlWithQuery(String url, Map<String, String> paramMap, String encoding) {
        String queryString = buildQueryString(paramMap, encoding);
        return buildUrl(url, queryString);
    }

    /**
     * Reads a stream to its end in 1024-byte chunks and always closes it.
     */
    private static byte[] readAllBytes(InputStream stream) {
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(stream);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
            byte[] buf = new byte[1024];
            int len;
            while ((len = bis.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }

            return baos.toByteArray();
        } catch (Exception e) {
            // Any read failure yields null instead of an exception, and readResponse passes that
            // null on to its caller.
            return null;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Builds one text part as a fixed prefix, the name, a separator and the value, encoded in the
     * given charset.
     */
    private static byte[] encodePartBytes(String name, String value, String encoding) throws UnsupportedEncodingException {
        return new StringBuilder().append(StringDecoder._se_v1("").intern()).append(name).append(StringDecoder._se_v1("").intern()).append(value).toString().getBytes(encoding);
    }

    /**
     * Sends data as the request body with the given content type and timeouts, then reads the
     * response before the finally block releases the connection.
     */
    private static byte[] postRaw(String url, String contentType, byte[] data, int connectTimeout, int readTimeout) {
        try {
            HttpURLConnection conn = null;
            OutputStream os = null;
            try {
                conn = openConnection(new URL(url), StringDecoder._se_v1("").intern(), contentType);
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);

                // The body has to be fully written before readResponse, because reading the
                // response ends the request.
                os = conn.getOutputStream();
                os.write(data);
                return readResponse(conn);
            } finally {
                // Closes the output stream first, then disconnects, on both success and failure.
                if (os != null) os.close();
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Form-encoded request using a fixed charset name from StringDecoder._se_v1.
     */
    private static byte[] requestDefault(String url, Map<String, String> paramMap, int connectTimeout, int readTimeout) throws UnsupportedEncodingException {
        return postEncoded(url, paramMap, StringDecoder._se_v1("").intern(), connectTimeout, readTimeout);
    }

    /**
     * Sends the URL-parameter request built by openGetConnection and returns its response bytes,
     * disconnecting on every exit.
     */
    private static byte[] fetchBytes(String url, Map<String, String> paramMap, int connectTimeout, int readTimeout, String encoding) {
        HttpURLConnection conn = openGetConnection(url, paramMap, connectTimeout, readTimeout, encoding);
        try {
            return readResponse(conn);
        } catch (Exception e) {
            // Rethrows unchanged; the catch exists only so the finally block still runs on
            // failure.
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The content type ends with the charset name, and the same charset encodes the body, so both
     * agree.
     */
    private static byte[] postEncoded(String url, Map<String, String> paramMap, String encoding, int connectTimeout, int readTimeout) throws UnsupportedEncodingException {
        String contentType = StringDecoder._se_v1("").intern() + encoding;
        String paramsString = buildQueryString(paramMap, encoding);
        // An empty body is sent when there are no parameters, since buildQueryString returns null
        // for a null or empty map.
        byte[] data = new byte[]{};
        if (paramsString != null) data = paramsString.getBytes(encoding);
        return postRaw(url, contentType, data, connectTimeout, readTimeout);
    }

    /**
     * Chooses plain form encoding when there are no files, and the multipart path otherwise, each
     * with a fixed charset.
     */
    private static byte[] postMultipart(String url, Map<String, String> paramMap, Map<String, MediaFile> fileMap, int connectTimeout, int readTimeout) throws IOException {
        if ((fileMap == null) || fileMap.isEmpty())
            return postEncoded(url, paramMap, StringDecoder._se_v1("").intern(), connectTimeout, readTimeout);
        else
            return postMultipartBody(url, paramMap, fileMap, StringDecoder._se_v1("").intern(), connectTimeout, readTimeout);
    }

    /**
     * Writes a multipart body: each text entry and then each file is preceded by the boundary
     * bytes, and one closing marker ends the body before the response is read.
     */
    private static byte[] postMultipartBody(String url, Map<String, String> paramMap, Map<String, MediaFile> fileMap, String encoding, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection conn = null;
        OutputStream os = null;
        String PREFIX = StringDecoder._se_v1("").intern();
        // The boundary is the current time in milliseconds, so two requests started in the same
        // millisecond share a boundary.
        String BOUND = "" + System.currentTimeMillis();
        try {
            String contentType = new StringBuilder(StringDecoder._se_v1("").intern()).append(encoding)
                    .append(StringDecoder._se_v1("").intern()).append(BOUND).toString();
            conn = openConnection(new URL(url), StringDecoder._se_v1("").intern(), contentType);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            os = conn.getOutputStream();

            byte[] boundaryBytes = new StringBuilder().append(PREFIX).append(BOUND).append(StringDecoder._se_v1("").intern()).toString().getBytes(encoding);
            String partPrefix = StringDecoder._se_v1("").intern();
            byte[] partDisposition;
            Set<Map.Entry<String, String>> textEntrys = paramMap.entrySet();
            for (Map.Entry<String, String> entry : textEntrys) {
                String name = entry.getKey();
                String value = entry.getValue();
                // Text values are written as given; nothing in them is escaped.
                partDisposition = (partPrefix + name + StringDecoder._se_v1("").intern() + value).getBytes(encoding);
                os.write(boundaryBytes);
                os.write(partDisposition);
            }

            Set<Map.Entry<String, MediaFile>> fileEntrys = fileMap.entrySet();
            for (Map.Entry<String, MediaFile> entry : fileEntrys) {
                MediaFile uploadFile = entry.getValue();
                entry.getKey();
                // Fills in the file's own name when none was set and the file exists; this writes
                // to the caller's MediaFile.
                if ((uploadFile.name == null) && (uploadFile.file != null)) {
                    if (uploadFile.file.exists()) {
                        uploadFile.name = uploadFile.file.getName();
                    }
                }
                String contentDisposition = uploadFile.name;
                String mimeType = uploadFile.mimeType;
                if (mimeType == null) {
                    String mimeBmp = StringDecoder._se_v1("").intern();
                    String mimePng = StringDecoder._se_v1("").intern();
                    String mimeGif = StringDecoder._se_v1("").intern();
                    String mimeJpeg = StringDecoder._se_v1("").intern();
                    String mimePrefix = null;
                    byte[] bytes = uploadFile.getBytes();
                    // detect the image type from the file's magic bytes
                    if ((bytes != null) && (bytes.length >= 10)) {
                        // Reached only with at least 10 bytes, so indexes up to 9 are in range;
                        // tests run in order, so the first match wins.
                        if ((bytes[0] == 'G') && (bytes[1] == 'I') && (bytes[2] == 'F')) {
                            mimePrefix = mimeGif;
                        } else if ((bytes[1] == 'P') && (bytes[2] == 'N') && (bytes[3] == 'G')) {
                            mimePrefix = mimePng;
                        } else if ((bytes[6] == 'J') && (bytes[7] == 'F') && (bytes[8] == 'I') && (bytes[9] == 'F')) {
                            mimePrefix = mimeJpeg;
                        } else if ((bytes[0] == 'B') && (bytes[1] == 'M')) {
                            mimePrefix = mimeBmp;
                        }
                    }
                    // Maps the detected marker to the final type; no match, or fewer than 10
                    // bytes, gives the last default.
                    mimeType = mimeJpeg.equals(mimePrefix) ? StringDecoder._se_v1("").intern() :
                            mimeGif.equals(mimePrefix) ? StringDecoder._se_v1("").intern() :
                                    mimePng.equals(mimePrefix) ? StringDecoder._se_v1("").intern() :
                                            mimeBmp.equals(mimePrefix) ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
                    // Stores the detected type on the MediaFile, so a later upload of the same
                    // object skips detection.
                    uploadFile.mimeType = mimeType;
                }
                byte[] fileFirstPart = new StringBuilder()
                        .append(partPrefix)
                        .append(StringDecoder._se_v1("").intern())
                        .append(StringDecoder._se_v1("").intern())
                        .append(TextUtils.isEmpty(contentDisposition) ? StringDecoder._se_v1("").intern() : contentDisposition)
                        .append(StringDecoder._se_v1("").intern())
                        .append(mimeType)
                        .append(StringDecoder._se_v1("").intern()).toString().getBytes(encoding);
                os.write(boundaryBytes);
                os.write(fileFirstPart);
                byte[] buffer = uploadFile.getBytes();
                if (buffer != null) os.write(buffer);
            }
            // Closing marker built from the same prefix and boundary as each part's separator.
            os.write(new StringBuilder().append(PREFIX).append(BOUND).append(StringDecoder._se_v1("").intern()).toString().getBytes(encoding));

            ////read response
            return readResponse(conn);
        } catch (IOException e) {
            throw e;
        } finally {
            if (os != null) os.close();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Sends raw bytes with a fixed content type and 10000 ms for both the connect and read
     * timeouts.
     */
    public static byte[] postBytes(String url, byte[] data) {
        return postRaw(url, StringDecoder._se_v1("").intern(), data, 10000, 10000);
    }

    /**
     * Prefers the error stream when one exists, so an error body is returned as the result, not
     * thrown.
     */
    private static byte[] readResponse(HttpURLConnection conn) {
        try {
            if (conn.getErrorStream() == null) {
                InputStream is = conn.getInputStream();
                return readAllBytes(is);
            } else {
                String errContent = readErrorBody(conn);
                // Encodes the decoded error text back to bytes with the platform default charset,
                // not the one parsed from the response.
                return errContent.getBytes();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Decodes the error body with the charset from the response content type, or the default from
     * parseCharset when none is given.
     */
    private static String readErrorBody(HttpURLConnection conn) throws IOException {
        String contentType = conn.getContentType();
        String encoding = parseCharset(contentType);
        InputStream is = conn.getErrorStream();
        // An empty error body becomes an IOException carrying the status code and message, which
        // readResponse rethrows unchecked.
        String errContent = readString(is, encoding);
        if (TextUtils.isEmpty(errContent))
            throw new IOException(conn.getResponseCode() + StringDecoder._se_v1("").intern() + conn.getResponseMessage());
        return errContent;
    }

    /**
     * Adds the encoded parameters to the URL and opens a connection with the given timeouts; no
     * body is written, and the content type still names the charset.
     */
    private static HttpURLConnection openGetConnection(String url, Map<String, String> paramMap, int connectTimeout, int readTimeout, String encoding) {
        String contentType = StringDecoder._se_v1("").intern() + encoding;
        String queryString = buildQueryString(paramMap, encoding);
        URL urlObj = buildUrl(url, queryString);
        HttpURLConnection conn = openConnection(urlObj, StringDecoder._se_v1("").intern(), contentType);
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }

    /**
     * Builds one form part from fixed pieces, the name and the value, replacing an empty name with
     * a fixed fallback.
     */
    private static byte[] encodeFormBytes(String name, String value, String encoding) throws UnsupportedEncodingException {
        return new StringBuilder()
                .append(StringDecoder._se_v1("").intern()).append(StringDecoder._se_v1("").intern())
                .append(StringDecoder._se_v1("").intern())
                .append(TextUtils.isEmpty(name) ? StringDecoder._se_v1("").intern() : name)
                .append(StringDecoder._se_v1("").intern())
                .append(value)
                .append(StringDecoder._se_v1("").intern())
                .toString()
                .getBytes(encoding);
    }

    /**
     * fetchBytes with a fixed charset name from StringDecoder._se_v1.
     */
    private static byte[] fetchBytesDefault(String url, Map<String, String> paramMap, int connectTimeout, int readTimeout) {
        return fetchBytes(url, paramMap, connectTimeout, readTimeout, StringDecoder._se_v1("").intern());
    }

    /**
     * Same flow as fetchBytes, with the charset fixed inside the call.
     */
    private static byte[] fetchBytesDirect(String url, Map<String, String> paramMap, int connectTimeout, int readTimeout) {
        HttpURLConnection conn = openGetConnection(url, paramMap, connectTimeout, readTimeout, StringDecoder._se_v1("").intern());
        try {
            return readResponse(conn);
        } catch (Exception e) {
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original exception is thrown as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // sees the method end.
        throw (T) thrown;
    }

}
