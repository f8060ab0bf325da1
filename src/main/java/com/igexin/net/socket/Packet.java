package com.igexin.net.socket;

import com.igexin.base.core.net.ConnectTask;
import com.igexin.base.core.net.PacketCodec;

// An outgoing packet: the writer encodes its body; one that waits for a reply stays pending until
// the reply comes or its delay passes.
public class Packet extends ConnectTask {

    public final PacketCodec codec;
    public Object body;
    public Object target;
    public long submitTime;
    public long delaySeconds;
    public Trigger trigger;

    public Packet(String address, PacketCodec codec) {
        super(address);
        this.codec = codec;
    }

    // completes the packet: on its reply, its timeout, or when the queues are cleared
    @Override
    public void execute() {
        finished = true;
    }

    // When a pending packet's wait for its reply is over.
    public static class Trigger {

        public boolean fired;

        public boolean isDue(long now, Packet packet) {
            return delayUntilDue(now, packet) <= 0L;
        }

        public void onFired() {
            fired = true;
        }

        public long delayUntilDue(long now, Packet packet) {
            return packet.submitTime + packet.delaySeconds * 1000L - now;
        }
    }
}
