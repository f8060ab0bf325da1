/*
 * Handles the server's answer to a ping: a PingPacket is logged and passed on as a heartbeat to
 * the session, and every packet is reported as handled.
 */
package com.igexin.push.core.command.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.push.core.command.BaseCommandHandler;
import com.igexin.push.handler.PushSession;
import com.igexin.push.handler.packet.PingPacket;

// The server's answer to a ping (type 37): the connection is alive.
public final class ConnectAction extends BaseCommandHandler {

    private static final String TAG = "";

    @Override
    public final void init() {}

    @Override
    public final boolean handle(Object t) {

        if (t instanceof PingPacket) {
            PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
            // The session learns here that the link is alive, through PushSession.Holder's
            // instance.
            PushSession.Holder.getInstance().onHeartbeat();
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
