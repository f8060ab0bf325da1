package com.igexin.push.handler.packet;

// The server's answer to a ping (type 37).
public class PingPacket extends BasePacket {
    public static final int TYPE = 37;

    public PingPacket() {
        type = TYPE;
    }
}
