/*
 * Turns ProtocolMessage objects into frames and back: encode writes one message or joins a whole
 * array, and read pulls the 7-byte header, then exactly the announced payload. The conversion
 * hooks return their argument unchanged, so the layers above work on ProtocolMessage directly.
 */
package com.igexin.push.handler.parser;

import com.igexin.net.socket.StreamReader;
import com.igexin.base.core.net.PacketCodec;
import com.igexin.push.handler.packet.ProtocolMessage;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * The bottom layer of the codec chain: protocol messages to socket bytes and back.
 * <p>
 * Frame: <code>type(byte) status(byte) flags(byte) length(int) payload(length bytes)</code>
 */
public final class FrameCodec extends PacketCodec {
    /**
     * One byte each for type, status and flags, plus a four-byte length.
     */
    public static final int HEADER_LENGTH = 7;

    public FrameCodec(String address) {
        super(address, (byte) 0);
    }

    @Override
    public Object toProtocolMessage(Object object) {
        return object;
    }

    @Override
    public Object toPacket(Object object) {
        return object;
    }

    public static byte[] frame(ProtocolMessage message) {
        // A null payload is framed with length 0, so an empty frame is exactly seven bytes.
        int length = message.payload == null ? 0 : message.payload.length;
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_LENGTH + length);
        // ByteBuffer writes the length big-endian; status and flags are cut to their low byte.
        buffer.put(message.type).put((byte) message.status).put((byte) message.flags).putInt(length);
        if (length > 0) {
            buffer.put(message.payload);
        }
        return buffer.array();
    }

    @Override
    public Object encode(Object ctx, Object obj) {
        if (obj instanceof ProtocolMessage[]) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (ProtocolMessage message : (ProtocolMessage[]) obj) {
                byte[] bytes = frame(message);
                out.write(bytes, 0, bytes.length);
            }
            return out.toByteArray();
        }
        return frame((ProtocolMessage) obj);
    }

    // reads one frame; StreamReader throws at the end of the stream
    @Override
    public Object read(Object ctx, StreamReader in) throws Exception {
        byte[] header = new byte[HEADER_LENGTH];
        in.readAll(header);
        ByteBuffer buffer = ByteBuffer.wrap(header);
        ProtocolMessage message = new ProtocolMessage();
        message.type = buffer.get();
        message.status = buffer.get();
        // Flags are read unsigned (0..255) while type and status keep the sign of their byte, so a
        // status byte 0xFF comes back as -1.
        message.flags = buffer.get() & 0xFF;
        byte[] payload = new byte[buffer.getInt()];
        if (payload.length > 0) {
            in.readAll(payload);
        }
        message.setPayload(payload);
        return message;
    }
}
