/*
 * Handles an AckPacket by logging its status and, when the status is 0, logging again and calling
 * RequestManager.onAck(). Non-zero statuses are only logged, other objects are ignored, and handle
 * returns true every time.
 */
package com.igexin.push.core.command.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.push.core.command.BaseCommandHandler;
import com.igexin.push.handler.packet.AckPacket;
import com.igexin.push.core.RequestManager;

public final class StateChangeAction extends BaseCommandHandler {

    private static final String TAG = "";

    @Override
    public final void init() {}

    @Override
    public final boolean handle(Object t) {

        if (t instanceof AckPacket) {
            // Only status 0 counts as success here; for example, status 1 skips onAck entirely.
            boolean isStateOn = ((AckPacket) t).status == 0;
            PushLog.log(StringDecoder._se_v1("").intern() + ((AckPacket) t).status);
            if (isStateOn) {
                PushLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
                RequestManager.getInstance();
                RequestManager.onAck();
            }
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
