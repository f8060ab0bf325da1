/*
 * Converts a type-9 push message between its fields and a byte layout made of an 8-byte sequence
 * id followed by length-prefixed strings. decode walks one index through the buffer and fills each
 * field only while bytes remain, so a short buffer leaves later fields at their earlier values.
 * encode writes the matching layout but never any content.
 */
package com.igexin.push.handler.packet;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.bytes.ByteUtils;

import java.nio.charset.StandardCharsets;

/**
 * Push message packet (type 9).
 * <p>
 * <b>Decoded packet data:</b><br>
 * <code>sequenceId(long)[appIdLength(byte)]appId [taskIdLength(byte)]taskId [messageIdLength(byte)]messageId [content]</code>
 * <p>
 * taskId and messageId are only encoded when both are non-empty.
 */
public final class PushMessage extends BasePacket {

    public static final int TYPE = 9;

    public long sequenceId;
    public String messageId = "";
    /**
     * Filled only by decode, and it stays null when no bytes follow the ids.
     */
    public String content;

    public PushMessage() {
        super();
        type = TYPE;
    }

    /**
     * Any failure, including a length that runs past the end of the buffer, yields an empty string
     * rather than an exception.
     */
    private static String readString(byte[] packetData, int i, int len) {
        String string;

        try {
            string = new String(packetData, i, len, StringDecoder._se_v1("").intern());
        } catch (Exception e2) {
            string = "";
        }

        return string;
    }

    @Override
    public final void decode(byte[] packetData) {

        int i = 0;
        sequenceId = ByteUtils.readLong(packetData, i);
        i += 8;

        if (packetData.length > i) {
            // Masking with 255 reads the length byte as unsigned, so the byte 0xC8 means 200
            // rather than -56.
            int appIdLen = (int) (packetData[i] & 255);
            i += 1;
            if (appIdLen > 0) {
                appId = readString(packetData, i, appIdLen);
                // The index advances by the declared length even if readString failed, so later
                // fields are read from that position.
                i += appIdLen;
            }
        }
        if (packetData.length > i) {
            int taskIdLen = (int) (packetData[i] & 255);
            i += 1;
            if (taskIdLen > 0) {
                taskId = readString(packetData, i, taskIdLen);
                i += taskIdLen;
            }
        }
        if (packetData.length > i) {
            int messageIdLen = (int) (packetData[i] & 255);
            i += 1;
            if (messageIdLen > 0) {
                messageId = readString(packetData, i, messageIdLen);
                i += messageIdLen;
            }
        }
        // the task's content (JSON text) follows the ids
        if (packetData.length > i) {
            // Everything after the message id is taken as UTF-8 content; a buffer ending right
            // after the ids leaves content untouched.
            content = new String(packetData, i, packetData.length - i, StandardCharsets.UTF_8);
        }

    }

    @Override
    public final byte[] encode() {

        // Either id being empty selects the short layout of sequence id, one length byte and appId
        // only, so the task id is dropped even when it is set.
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(messageId)) {
            byte[] appIdBytes = appId.getBytes();
            byte[] byteTypeLen = new byte[1];
            int length = 8 + appIdBytes.length + byteTypeLen.length;

            byte[] data = new byte[length];

            int pos = 0;

            ByteUtils.writeLong(sequenceId, data, pos);
            pos += 8;

            byteTypeLen[0] = (byte) appIdBytes.length;
            System.arraycopy(byteTypeLen, 0, data, pos, byteTypeLen.length);
            pos += byteTypeLen.length;
            System.arraycopy(appIdBytes, 0, data, pos, appIdBytes.length);
            return data;
        }

        byte[] appIdBytes = appId.getBytes();
        byte[] taskIdBytes = taskId.getBytes();
        byte[] messageIdBytes = messageId.getBytes();
        byte[] byteTypeLen = new byte[1];
        // Each of the three strings costs one length byte plus its bytes. For example, appId "ab",
        // taskId "t1" and messageId "m" give 8 + 3 + 3 + 2 = 16 bytes.
        int length = 8 + appIdBytes.length + byteTypeLen.length + taskIdBytes.length + byteTypeLen.length
            + messageIdBytes.length + byteTypeLen.length;

        byte[] data = new byte[length];

        int pos = 0;

        ByteUtils.writeLong(sequenceId, data, pos);
        pos += 8;

        // The cast keeps only the low 8 bits, so each string must encode to at most 255 bytes for
        // decode to read its length back.
        byteTypeLen[0] = (byte) appIdBytes.length;
        System.arraycopy(byteTypeLen, 0, data, pos, byteTypeLen.length);
        pos += byteTypeLen.length;
        System.arraycopy(appIdBytes, 0, data, pos, appIdBytes.length);
        pos += appIdBytes.length;

        byteTypeLen[0] = (byte) taskIdBytes.length;
        System.arraycopy(byteTypeLen, 0, data, pos, byteTypeLen.length);
        pos += byteTypeLen.length;
        System.arraycopy(taskIdBytes, 0, data, pos, taskIdBytes.length);
        pos += taskIdBytes.length;

        byteTypeLen[0] = (byte) messageIdBytes.length;
        System.arraycopy(byteTypeLen, 0, data, pos, byteTypeLen.length);
        pos += byteTypeLen.length;
        System.arraycopy(messageIdBytes, 0, data, pos, messageIdBytes.length);
        pos += messageIdBytes.length;

        return data;
    }

}
