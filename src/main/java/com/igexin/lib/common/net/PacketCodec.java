package com.igexin.lib.common.net;

// Turns an outgoing object into what the layer below takes (bytes at the bottom).
public abstract class PacketCodec {

    public abstract Object encode(Object ctx, Object obj) throws Exception;
}
