package com.igexin.net.core.io;

import com.igexin.net.core.task.result.ReadResult;
import com.igexin.net.socket.StreamReader;

// A codec that also reads incoming packets from the socket.
public abstract class PacketCodec extends com.igexin.lib.common.net.PacketCodec {

    public abstract ReadResult decode(Object ctx, StreamReader in) throws Exception;
}
