package com.meizu.cloud.pushsdk.push.client;

// Kinds of event client, with their send timeout in milliseconds.
public enum ClientType {
    DEFAULT(30000);

    private final int timeout;

    ClientType(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }
}
