package com.igexin.push.core.command;

import com.igexin.push.handler.packet.BasePacket;

import org.json.JSONObject;

// A handler of one server command: packet handlers override handle(Object), JSON command handlers handle(Object, JSONObject).
public abstract class BaseCommandHandler {

    public void init() {}

    public boolean handle(Object packet) {
        return false;
    }

    public boolean handle(Object source, JSONObject json) {
        return false;
    }

    public void release() {}

    public boolean isBlocking() {
        return false;
    }

    // a packet of this handler's type arrived
    public boolean onPushMessage(BasePacket packet) {
        return handle(packet);
    }
}
