/*
 * Records the push connection's latest state and the wall-clock time it was set, in one shared
 * instance; setState writes both fields and logs the change.
 */
package com.igexin.push.core;

import com.igexin.b.a.log.PushLog;

// The push connection's last state change and when it came.
public final class StateManager {
    private static final StateManager INSTANCE = new StateManager();

    public volatile State state;
    public volatile long changedAt;

    public enum State {
        NETWORK_CHANGED,
        HEARTBEAT,
        STOPPED,
        CANCEL_RECONNECT_DELAY
    }

    public static StateManager getInstance() {
        return INSTANCE;
    }

    public final void setState(State newState) {
        state = newState;
        // changedAt is in milliseconds since the epoch, taken right after the new state is stored.
        changedAt = System.currentTimeMillis();
        PushLog.log(StateManager.class.getSimpleName() + newState);
    }
}
