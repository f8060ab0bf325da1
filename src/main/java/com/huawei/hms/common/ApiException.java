/*
 * Wraps a failed call's Status; the message reads code, colon, message, for example "-1: unknown
 * error" for ERROR_UNKNOWN.
 */
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

/**
 * A failed API call, with its status.
 */
public class ApiException extends Exception {
    public final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
