package com.igexin.push.channel.reconnect;

// The reconnect round: the number of delayed tries made (-1 before the first) and whether one is waiting.
public final class ReconnectState {
    public static int index = -1;
    public static volatile boolean reconnecting;

    private ReconnectState() {
    }
}
