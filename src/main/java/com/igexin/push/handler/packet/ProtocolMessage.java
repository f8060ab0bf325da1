package com.igexin.push.handler.packet;

// One frame of the push protocol: command type, status, flags and payload.
public class ProtocolMessage {
    public byte type;
    public int status;
    public int flags;
    public byte[] payload;
    public int length;
    public String appId = "";
    public String taskId = "";

    public void setPayload(byte[] payload) {
        this.payload = payload;
        this.length = payload == null ? 0 : payload.length;
    }
}
