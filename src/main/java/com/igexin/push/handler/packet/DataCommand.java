/*
 * Keeps a type-26 body as UTF-8 text in content rather than in BasePacket's body field, which
 * decode leaves untouched.
 */
package com.igexin.push.handler.packet;

import java.nio.charset.StandardCharsets;

// A data command (type 26): its body is a JSON text.
public class DataCommand extends BasePacket {
    public static final int TYPE = 26;

    public Object content;

    public DataCommand() {
        type = TYPE;
    }

    public final boolean hasContent() {
        return content != null;
    }

    @Override
    public void decode(byte[] data) {
        content = data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public byte[] encode() {
        // Null content gives zero bytes; other objects are sent as their String.valueOf text.
        return content == null ? new byte[0] : String.valueOf(content).getBytes(StandardCharsets.UTF_8);
    }
}
