/*
 * Maps push status codes to known errors: fromCode scans the constants in order and falls back to
 * ERROR_UNKNOWN for any unmatched code, and toApiException wraps the constant's code and message
 * in a Status.
 */
package com.huawei.hms.aaid.constant;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/**
 * Push error codes that have a known meaning.
 */
public enum ErrorEnum {
    ERROR_UNKNOWN(-1, "unknown error");

    public final int code;

    public final String message;

    ErrorEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ErrorEnum fromCode(int code) {
        for (ErrorEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return ERROR_UNKNOWN;
    }

    public ApiException toApiException() {
        return new ApiException(new Status(code, message));
    }
}
