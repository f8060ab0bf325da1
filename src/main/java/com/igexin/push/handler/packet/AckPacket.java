package com.igexin.push.handler.packet;

// A state acknowledgement (type 97): the first body byte is the status, 0 for on.
public class AckPacket extends BasePacket {
    public static final int TYPE = 97;
    public int status;

    public AckPacket() {
        type = TYPE;
    }

    @Override
    public void decode(byte[] data) {
        super.decode(data);
        status = data != null && data.length > 0 ? data[0] : 0;
    }
}
