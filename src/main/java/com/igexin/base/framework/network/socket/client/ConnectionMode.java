package com.igexin.base.framework.network.socket.client;

import com.igexin.net.socket.MessageCodes;

// What the connection does next, as PushController.dispatchAction sets it on the scheduler:
// PRIMARY after a reset (tear the socket down), SECONDARY once every socket task has ended (connect again).
public interface ConnectionMode {
    int PRIMARY = MessageCodes.INITIAL_TYPE;
    int SECONDARY = MessageCodes.STOP;

    void apply();
}
