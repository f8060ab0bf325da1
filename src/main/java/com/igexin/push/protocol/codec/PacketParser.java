package com.igexin.push.protocol.codec;

// The parse state of the push connection's frames: -1 until the first frame of a new connection is read.
public final class PacketParser {
    public static volatile int decodeState = -1;
}
