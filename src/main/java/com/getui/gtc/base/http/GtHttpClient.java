/*
 * Sends requests through a chain. run builds a per-call list of the client's interceptors, with
 * the request's crypt interceptor last, and RealChain walks that list by index. When the index
 * passes the end, connect does the actual HttpURLConnection exchange. An interceptor can replace
 * the request before calling proceed and change the response after it returns, so the crypt
 * interceptor sees the request after every client interceptor and sees the raw response first.
 */
package com.getui.gtc.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests through the client's interceptors, then the request's crypt interceptor,
 * then an HttpURLConnection.
 */
public final class GtHttpClient {
    /**
     * The list is copied from the builder, so interceptors added to the Builder later do not reach
     * this client.
     */
    private final List<Interceptor> interceptors;
    /**
     * A cached pool starts a new thread when every existing one is busy and reuses idle ones;
     * Call.enqueue submits here.
     */
    final ExecutorService executor = Executors.newCachedThreadPool();

    private GtHttpClient(Builder builder) {
        interceptors = new ArrayList<>(builder.interceptors);
    }

    public Call newCall(Request request) {
        return new Call(this, request);
    }

    Response run(Request request) throws IOException {
        // Copied on each call so that appending the crypt interceptor never changes the client's
        // own list.
        List<Interceptor> chain = new ArrayList<>(interceptors);
        if (request.cryptInterceptor() != null) {
            chain.add(request.cryptInterceptor());
        }
        // Example with one client interceptor and a crypt interceptor. The chain at index 0 calls
        // the client interceptor with a chain at index 1, whose proceed calls the crypt
        // interceptor with a chain at index 2. Index 2 equals the size, so its proceed connects.
        return new RealChain(chain, 0, request).proceed(request);
    }

    private static Response connect(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection();
        try {
            connection.setRequestMethod(request.method());
            // Connecting and reading each time out after 15 seconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (request.body() != null) {
                connection.setDoOutput(true);
                // The Content-Type header is set only when the body carries a media type.
                if (request.body().contentType != null) {
                    connection.setRequestProperty("Content-Type", request.body().contentType.toString());
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body().bytes);
                }
            }
            int code = connection.getResponseCode();
            // Any status of 400 or more becomes an IOException carrying the code, so no error body
            // reaches the caller.
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            // The whole body is held in memory before it is returned.
            return new Response(request, code, bytes.toByteArray());
        } finally {
            // Runs on success and on every exception, so the connection is always released.
            connection.disconnect();
        }
    }

    private static final class RealChain implements Interceptor.Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final Request request;

        RealChain(List<Interceptor> interceptors, int index, Request request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            // Past the last interceptor the request goes to the network.
            if (index >= interceptors.size()) {
                return connect(request);
            }
            // Each step gets a new chain with the next index and the possibly replaced request. A
            // chain object is never changed, so calling proceed on it always leads to the same
            // next step.
            return interceptors.get(index).intercept(new RealChain(interceptors, index + 1, request));
        }
    }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public GtHttpClient build() {
            return new GtHttpClient(this);
        }
    }
}
