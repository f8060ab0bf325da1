package com.igexin.push.handler.packet;

import com.igexin.base.core.task.handler.ReadResult;
import com.igexin.push.channel.message.Message;

// A packet of the push protocol: a type code and a body that decode/encode read and write.
public class BasePacket extends Message implements ReadResult {
    public int type;
    public boolean consumed;
    public byte[] body;
    public String appId = "";
    public String taskId = "";

    // keeps the body as it came
    public void decode(byte[] data) {
        body = data;
    }

    public byte[] encode() {
        return body;
    }

    public void setPayload(byte[] payload) {
        decode(payload);
    }

    @Override
    public int getTypeCode() {
        return type;
    }

    @Override
    public boolean isIgnored() {
        return false;
    }

    @Override
    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    @Override
    public long getHandlerId() {
        return 0L;
    }
}
