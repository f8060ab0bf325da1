package com.igexin.push.protocol.event;

import com.igexin.base.core.task.api.ReadResult;

// A change of the push socket's state, handed to the scheduler's handlers like a read packet.
public abstract class SocketEvent implements ReadResult {
    public boolean consumed;

    @Override
    public int getTypeCode() {
        return 0;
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
