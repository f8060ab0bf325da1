/*
 * Handles the server's login answer: for a ClientPacket it logs the client id and sets the shared
 * logged-in flag in PushConfig.
 */
package com.igexin.push.core.command.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.push.core.command.BaseCommandHandler;
import com.igexin.push.handler.packet.ClientPacket;
import com.igexin.push.core.PushConfig;

// The server's answer to the login (type 5): the client is logged in.
public final class Command5Action extends BaseCommandHandler {

    private static final String TAG = "";

    @Override
    public final void init() {}

    @Override
    public final boolean handle(Object t) {

        if (t instanceof ClientPacket) {
            PushLog.log(StringDecoder._se_v1("").intern() + PushConfig.clientId);
            PushConfig.loggedIn = true;
        }

        // Returns true for any packet, so a packet of another type is also reported as handled,
        // though nothing changes.
        return true;
    }

    @Override
    public final void release() {}

    @Override
    public final boolean isBlocking() {
        return false;
    }
}
