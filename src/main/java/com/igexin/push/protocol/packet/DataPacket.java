package com.igexin.push.protocol.packet;

import com.igexin.push.handler.packet.DataCommand;

import java.io.ByteArrayOutputStream;

// A data command the client sends: a JSON content with its command, id, action and client id, and optional extra bytes.
public class DataPacket extends DataCommand {
    public int command;
    public int id;
    public String action;
    public String clientId;
    public byte[] extraData;

    // the JSON content, followed by the extra bytes when there are any
    @Override
    public byte[] encode() {
        byte[] text = super.encode();
        if (extraData == null || extraData.length == 0) {
            return text;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(text, 0, text.length);
        out.write(extraData, 0, extraData.length);
        return out.toByteArray();
    }
}
