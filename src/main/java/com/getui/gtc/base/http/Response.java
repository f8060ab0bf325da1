/*
 * Holds the status code and the fully read body bytes of a finished exchange, together with the
 * request it answered. body() gives a view that reads the bytes as UTF-8 text or writes them to a
 * file.
 */
package com.getui.gtc.base.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class Response {
    private final Request request;
    private final int code;
    private final byte[] body;

    public Response(Request request, int code, byte[] body) {
        this.request = request;
        this.code = code;
        this.body = body;
    }

    public Request request() {
        return request;
    }

    public int code() {
        return code;
    }

    /**
     * Returns the array itself, which the crypto interceptor decrypts.
     */
    public byte[] getBody() {
        return body;
    }

    public Body body() {
        // Returns null when there are no bytes, so callers must check for null before calling
        // string() or file().
        return body == null ? null : new Body();
    }

    /**
     * The response bytes read as text or written to a file.
     */
    public final class Body {
        public String string() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public void file(File target) throws IOException {
            // A FileOutputStream opened without append truncates the target, so an existing file
            // is overwritten.
            try (FileOutputStream out = new FileOutputStream(target)) {
                out.write(body);
            }
        }
    }
}
