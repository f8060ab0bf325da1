package com.huawei.hms.common.internal;

/**
 * Status code and reason that the push service app answers a call with.
 */
public class ResponseErrorCode {
    public int errorCode;

    public String errorReason;

    public ResponseErrorCode(int errorCode, String errorReason) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }
}
