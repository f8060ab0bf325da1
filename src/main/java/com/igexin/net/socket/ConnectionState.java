package com.igexin.net.socket;

// Where a connector, reader or writer stands.
public enum ConnectionState {
    OK,
    CONNECTED,
    FAILED,
    CANCELLED,
    ERROR,
    WRITING,
    STOPPED
}
