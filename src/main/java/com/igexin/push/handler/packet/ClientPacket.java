package com.igexin.push.handler.packet;

// The server's answer to a login (type 5).
public class ClientPacket extends BasePacket {
    public static final int TYPE = 5;

    public ClientPacket() {
        type = TYPE;
    }
}
