/*
 * Holds the outcome of one request as either a result or an error, and is built only through
 * success or failure. isSuccess tests the error alone, so a success whose result is null still
 * counts as a success.
 */
package com.meizu.cloud.pushsdk.net.common;

import com.meizu.cloud.pushsdk.net.error.ErrorInfo;

// The result of a request: a value, or the error that stopped it.
public class Callback<T> {
    private final T result;
    private final ErrorInfo error;

    private Callback(T result, ErrorInfo error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Callback<T> success(T result) {
        return new Callback<T>(result, null);
    }

    public static <T> Callback<T> failure(ErrorInfo error) {
        return new Callback<T>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public ErrorInfo getError() {
        return error;
    }
}
