package com.igexin.base.core.net;

import com.igexin.net.core.task.result.ReadResult;
import com.igexin.net.socket.StreamReader;

// One layer of the codec chain: converts packets to the messages of the layer below (next) and back.
public abstract class PacketCodec extends com.igexin.net.core.io.PacketCodec {

    public final String address;
    public final byte flag;
    public PacketCodec next;

    public PacketCodec(String address, byte flag) {
        this.address = address;
        this.flag = flag;
    }

    public abstract Object toProtocolMessage(Object object);

    public abstract Object toPacket(Object object);

    @Override
    public Object encode(Object ctx, Object obj) throws Exception {
        return next.encode(ctx, toProtocolMessage(obj));
    }

    // the next incoming message of this layer
    public Object read(Object ctx, StreamReader in) throws Exception {
        return toPacket(next.read(ctx, in));
    }

    @Override
    public ReadResult decode(Object ctx, StreamReader in) throws Exception {
        return (ReadResult) read(ctx, in);
    }
}
