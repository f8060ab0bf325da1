/*
 * Builds and sends one blocking HTTP request over HttpURLConnection and turns the answer into a
 * Callback. Builder collects the method, the URL, the parameters in insertion order and at most
 * one file. call and callBitmap both run execute, which encodes the parameters into the query
 * string, a form body or multipart parts depending on the method, then reads the status and the
 * body. A failing status stores the error body on the request, where applyTo copies it onto an
 * ErrorInfo, and any exception becomes a failure instead of escaping.
 */
package com.meizu.cloud.pushsdk.net.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meizu.cloud.pushsdk.net.error.ErrorInfo;
import com.meizu.cloud.pushsdk.net.http.Response;
import com.meizu.cloud.pushsdk.net.image.ConnectionCloser;
import com.meizu.cloud.pushsdk.net.image.ImageDecoder;
import com.meizu.cloud.pushsdk.net.io.BodyReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

// One HTTP request: GET with query parameters, POST as a form, or a multipart upload with one file.
public class Request {
    /**
     * Connect and read timeouts of 30 seconds each, so a stalled server ends in a failure callback
     * instead of blocking the calling thread.
     */
    private static final int TIMEOUT_MILLIS = 30000;
    /**
     * The Content-Type header announces this separator; each multipart part starts with two dashes
     * plus this value, and the body ends with it followed by two dashes.
     */
    private static final String BOUNDARY = "----PushRequestBoundary";

    private final HttpMethod method;
    private final String url;
    private final Map<String, String> params;
    private final String fileKey;
    private final File file;
    /**
     * Body of the last answer with status 400 or above, kept so applyTo can attach it to an
     * ErrorInfo.
     */
    private String errorBody;

    private Request(Builder builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.params = builder.params;
        this.fileKey = builder.fileKey;
        this.file = builder.file;
    }

    public HttpMethod getMethod() {
        return method;
    }

    // Adds what the server answered with its error status.
    public ErrorInfo applyTo(ErrorInfo errorInfo) {
        errorInfo.setErrorBody(errorBody);
        return errorInfo;
    }

    // Sends the request and gives the body of a successful answer, else the error.
    @SuppressWarnings("unchecked")
    public Callback<String> call() {
        // With bitmap false, every return path of execute yields a String success or a failure, so
        // the unchecked cast holds.
        return (Callback<String>) execute(false);
    }

    // Sends the request and decodes the body of a successful answer as a picture, else the error.
    @SuppressWarnings("unchecked")
    public Callback<Bitmap> callBitmap() {
        return (Callback<Bitmap>) execute(true);
    }

    /**
     * The request method is GET only for GET; POST, MULTIPART and DOWNLOAD all go as POST, but
     * only POST and MULTIPART write a body. Example: GET with url u and params a=1 and b="x y"
     * targets u?a=1&b=x+y, and with no params the url gets no question mark.
     */
    private Callback<?> execute(boolean bitmap) {
        HttpURLConnection connection = null;
        try {
            String query = encode(params);
            String target = method == HttpMethod.GET && query.length() > 0 ? url + "?" + query : url;
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(method == HttpMethod.GET ? "GET" : "POST");
            if (method == HttpMethod.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                writeBody(connection, query.getBytes("UTF-8"));
            } else if (method == HttpMethod.MULTIPART) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                writeMultipart(connection);
            }
            int code = connection.getResponseCode();
            // Statuses below 400 read the normal stream and the others the error stream; if that
            // stream is null, BodyReader yields an empty body.
            Response response = new Response(code, code < 400 ? connection.getInputStream() : connection.getErrorStream());
            try {
                // Only a successful answer is decoded as a picture; an error answer falls through
                // and is read as text, so a callBitmap failure also records the error body.
                if (bitmap && code < 400) {
                    return ImageDecoder.decodeBitmap(response, 0, 0, Bitmap.Config.ARGB_8888, ImageView.ScaleType.CENTER_INSIDE);
                }
                String body = new String(BodyReader.read(response.getBody().getStream()).readBytes(), "UTF-8");
                if (code < 400) {
                    return Callback.success(body);
                }
                errorBody = body;
                return Callback.failure(ImageDecoder.applyErrorCode(new ErrorInfo(response), this, code));
            } finally {
                ConnectionCloser.closeResponse(response, this);
            }
        } catch (Exception e) {
            // Any exception, from opening the URL to reading the body, is logged and returned as a
            // failure, so a caller never sees it thrown.
            NetworkLogger.log("request failed: " + e);
            return Callback.failure(ImageDecoder.fromException(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Joins the pairs in the map's order, with each key and value URL-encoded as UTF-8;
     * String.valueOf turns a null value into the text null, and an empty map gives an empty
     * string.
     */
    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Closing the stream completes the request body before getResponseCode is read.
     */
    private static void writeBody(HttpURLConnection connection, byte[] body) throws Exception {
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    /**
     * Writes each parameter as its own form-data part, then the file as a part named fileKey with
     * a type taken from its name, then the closing boundary. The whole file is read into memory
     * before it is written.
     */
    private void writeMultipart(HttpURLConnection connection) throws Exception {
        OutputStream out = connection.getOutputStream();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
            if (file != null) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileKey
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                    + ImageDecoder.getMimeType(file.getName()) + "\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    out.write(BodyReader.read(in).readBytes());
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public static class Builder {
        private final HttpMethod method;
        private final String url;
        /**
         * The LinkedHashMap keeps insertion order, which encode and writeMultipart follow; a key
         * given twice keeps its first position but takes the last value.
         */
        private final Map<String, String> params = new LinkedHashMap<String, String>();
        private String fileKey;
        private File file;

        public Builder(HttpMethod method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder params(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        /**
         * Only one file per request: a second call replaces the first, and the file is written
         * only for MULTIPART.
         */
        public Builder file(String key, File file) {
            this.fileKey = key;
            this.file = file;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
