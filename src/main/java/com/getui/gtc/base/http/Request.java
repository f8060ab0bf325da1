/*
 * Immutable HTTP request built through a Builder. newBuilder copies every field into a new
 * Builder, so an interceptor can change one part, such as the body, and build a new request while
 * the original stays the same.
 */
package com.getui.gtc.base.http;

/**
 * An HTTP request: URL, method, body, the interceptor that encrypts it, and a tag for the logs.
 */
public final class Request {
    private final String url;
    private final String method;
    private final RequestBody body;
    /**
     * GtHttpClient.run appends this interceptor after the client's own. When it is null the body
     * is sent as it is.
     */
    private final Interceptor cryptInterceptor;
    /**
     * Only used in log text by LoggerInterceptor; a null tag prints as "null".
     */
    private final String tag;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        body = builder.body;
        cryptInterceptor = builder.cryptInterceptor;
        tag = builder.tag;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public RequestBody body() {
        return body;
    }

    public Interceptor cryptInterceptor() {
        return cryptInterceptor;
    }

    public String tag() {
        return tag;
    }

    public Builder newBuilder() {
        // The new builder shares the same RequestBody object. Setting a different body on it
        // leaves this request's body unchanged.
        return new Builder().url(url).method(method).body(body).cryptInterceptor(cryptInterceptor).tag(tag);
    }

    public static final class Builder {
        private String url;
        /**
         * The method is GET unless method() is called.
         */
        private String method = "GET";
        private RequestBody body;
        private Interceptor cryptInterceptor;
        private String tag;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder cryptInterceptor(Interceptor cryptInterceptor) {
            this.cryptInterceptor = cryptInterceptor;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
