/*
 * Holds one process-wide connect recorder: callers reach it through getInstance and
 * getConnectRecorder, then call markConnectStart as each connect begins, which stamps the start
 * time and counts the attempt.
 */
package com.igexin.push.connection;

// Records when the socket connector last started a connect.
public final class PushNetworkStateManager {
    private static final PushNetworkStateManager instance = new PushNetworkStateManager();
    private final ConnectRecorder connectRecorder = new ConnectRecorder();

    public static PushNetworkStateManager getInstance() {
        return instance;
    }

    public ConnectRecorder getConnectRecorder() {
        return connectRecorder;
    }

    public static final class ConnectRecorder {
        /**
         * Milliseconds since the epoch of the latest mark, and zero until the first one.
         */
        public volatile long connectStartTime;
        public volatile int connectCount;

        public void markConnectStart() {
            connectStartTime = System.currentTimeMillis();
            connectCount++;
        }
    }
}
