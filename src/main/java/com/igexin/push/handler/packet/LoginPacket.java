package com.igexin.push.handler.packet;

// The login (type 20): the client sends it with its id; in the server's answer the first body byte is the
// state, 1 when the client is activated.
public class LoginPacket extends BasePacket {
    public static final int TYPE = 20;
    public int state;

    public LoginPacket() {
        type = TYPE;
    }

    @Override
    public void decode(byte[] data) {
        super.decode(data);
        state = data != null && data.length > 0 ? data[0] : 0;
    }
}
