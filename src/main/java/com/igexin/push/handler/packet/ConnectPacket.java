package com.igexin.push.handler.packet;

// The heartbeat (type 0): sent empty, the server echoes it.
public class ConnectPacket extends BasePacket {
    public static final int TYPE = 0;

    public ConnectPacket() {
        type = TYPE;
    }
}
