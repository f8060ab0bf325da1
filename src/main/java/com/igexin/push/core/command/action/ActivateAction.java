/*
 * Reacts to a login reply: when a LoginPacket arrives with state 1, it logs, reports the client id
 * through the relay logger, marks the client as activated in the shared PushConfig and then
 * notifies the core connection. Any other input is ignored, and handle returns true in every case.
 */
package com.igexin.push.core.command.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;
import com.igexin.base.framework.log.relay.RelayLogger;
import com.igexin.push.config.ConfigConstants;
import com.igexin.push.core.command.BaseCommandHandler;
import com.igexin.push.handler.packet.LoginPacket;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;

public final class ActivateAction extends BaseCommandHandler {

    private static final String TAG = ConfigConstants.TAG_PREFIX + StringDecoder._se_v1("").intern();

    @Override
    public final void init() {}

    @Override
    public final boolean handle(Object t) {

        if (t instanceof LoginPacket) {
            // Other state values leave activation untouched.
            if (((LoginPacket) t).state == 1) {
                PushLog.log(TAG + StringDecoder._se_v1("").intern());
                RelayLogger.getInstance().send(StringDecoder._se_v1("").intern() + PushConfig.clientId);
                PushConfig.activated = true;
                PushCore.Holder.getInstance().connection.onActivated();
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
