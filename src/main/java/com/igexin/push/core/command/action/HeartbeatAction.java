/*
 * Treats each incoming ConnectPacket as a heartbeat: it notifies the push session, logs, and moves
 * the global StateManager into the HEARTBEAT state, in that order. Other objects are ignored, and
 * handle returns true either way.
 */
package com.igexin.push.core.command.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.push.core.command.BaseCommandHandler;
import com.igexin.push.handler.PushSession;
import com.igexin.push.handler.packet.ConnectPacket;
import com.igexin.push.core.StateManager;

public final class HeartbeatAction extends BaseCommandHandler {

    private static final String TAG = "HeartbeatAction";

    @Override
    public final void init() {}

    @Override
    public final boolean handle(Object t) {

        // Only the packet's type matters here; none of its contents are read.
        if (t instanceof ConnectPacket) {
            PushSession.Holder.getInstance().onHeartbeat();
            PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
            StateManager.getInstance().setState(StateManager.State.HEARTBEAT);
        }

        return true;
    }

    @Override
    public final void release() {}

    @Override
    public final boolean isBlocking() {
        return false;
    }
}
