package com.igexin.net.socket;

// The connection's handler messages: `what` is the code less one; STOP and INITIAL_TYPE go to PushController.dispatchAction.
public final class MessageCodes {
    public static final int RESUME = 1;
    public static final int CLOSED = 2;
    public static final int SOCKET_READY = 3;
    public static final int CONNECTED = 4;
    public static final int RETRY = 5;
    public static final int RESET = 6;
    public static final int STOP = 7;
    public static final int INITIAL_TYPE = 8;

    private static final int[] VALUES = {RESUME, CLOSED, SOCKET_READY, CONNECTED, RETRY, RESET, STOP, INITIAL_TYPE};

    public static int[] values() {
        return VALUES.clone();
    }
}
