/*
 * Pairs a status code with a Body that wraps the stream it was given. The stream is kept as given,
 * possibly null, and is never read here; getStream and getInputStream return the same object.
 */
package com.meizu.cloud.pushsdk.net.http;

import java.io.InputStream;

// An HTTP answer: status code and body stream.
public class Response {
    private final int code;
    private final Body body;

    public Response(int code, InputStream stream) {
        this.code = code;
        this.body = new Body(stream);
    }

    public int getCode() {
        return code;
    }

    public Body getBody() {
        return body;
    }

    public static class Body {
        private final InputStream stream;

        Body(InputStream stream) {
            this.stream = stream;
        }

        public InputStream getStream() {
            return stream;
        }

        public InputStream getInputStream() {
            return stream;
        }
    }
}
