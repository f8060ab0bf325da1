package com.igexin.push.handler;

import com.igexin.net.socket.ConnectionManager;
import com.igexin.push.core.PushConfig;

// State of the current push session: its client id, heartbeat time and the server-side polling switch.
public class PushSession {
    private static final PushSession INSTANCE = new PushSession();

    public String clientId;
    public boolean pollingEnabled;
    public long lastHeartbeat;

    public static class Holder {
        public static PushSession getInstance() {
            PushSession session = INSTANCE;
            if (session.clientId == null) {
                session.clientId = PushConfig.clientId;
            }
            return session;
        }
    }

    public static class SingletonHolder extends Holder {
    }

    public static class Manager extends Holder {
    }

    // the server answered the heartbeat
    public final void onHeartbeat() {
        lastHeartbeat = System.currentTimeMillis();
    }

    // the server closed the stream: drop the connection and let it reconnect
    public final void onReadFailure() {
        ConnectionManager.getInstance().requestRetry();
    }
}
