/*
 * Describes a failed request. It is built either from a Response, taking its status, or from an
 * exception, taking its message and leaving the code at 0; setters fill in the rest later.
 * getMessage and getErrorMessage read the same field.
 */
package com.meizu.cloud.pushsdk.net.error;

import com.meizu.cloud.pushsdk.net.http.Response;

// Why a request failed: HTTP code (0 when no answer came), detail, message and the error body.
public class ErrorInfo {
    private int code;
    private String detail;
    private String message;
    private String errorBody;

    public ErrorInfo(Response response) {
        this.code = response.getCode();
    }

    public ErrorInfo(Exception exception) {
        this.message = exception.getMessage();
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
