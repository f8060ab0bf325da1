package com.igexin.net.socket;

// The case of SocketMessageHandler for each message code, indexed by code less one (CLOSED has none).
public final class SocketMessageSwitchMap {
    public static final int[] cases = {1, 0, 3, 4, 5, 6, 0, 0};
}
