/*
 * Logs each request's tag, method and URL before passing it on, then the tag with the response
 * code. IO and runtime failures are logged as warnings and rethrown unchanged.
 */
package com.getui.gtc.base.http;

import com.getui.gtc.base.log.Logger;

import java.io.IOException;

/**
 * Logs each request by tag and URL, and its response code or failure.
 */
public final class LoggerInterceptor implements Interceptor {
    private final Logger logger;

    public LoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Added as a client interceptor, it runs before the request's crypt interceptor and so
        // logs the request before it is encrypted.
        Request request = chain.request();
        logger.d(request.tag() + " " + request.method() + " " + request.url());
        try {
            Response response = chain.proceed(request);
            logger.d(request.tag() + " " + response.code());
            return response;
        } catch (IOException | RuntimeException e) {
            logger.w(e);
            throw e;
        }
    }
}
