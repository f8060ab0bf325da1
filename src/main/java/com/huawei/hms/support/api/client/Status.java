/*
 * Holds an immutable status code and message, both fixed at construction and read back through the
 * getters; nothing checks the message for null.
 */
package com.huawei.hms.support.api.client;

/**
 * A call's status: code and message.
 */
public class Status {
    public final int statusCode;

    public final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
