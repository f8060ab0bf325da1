package com.igexin.push.control;

import com.igexin.push.handler.packet.BasePacket;

// Receives the push connection's life cycle, packets and events.
public interface PushListener {
    void onStart();

    boolean onPushMessage(BasePacket packet);

    boolean onEvent(Object event);

    void onStop();
}
