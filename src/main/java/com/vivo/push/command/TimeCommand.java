/*
 * Message command with id 20 that adds a timestamp and an integer flag to the value and message id
 * from AbstractMessageCommand. A timestamp of -1 means it is unset.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.DataBundle;

public final class TimeCommand extends AbstractMessageCommand {
    private long timestamp = -1;
    private int flag;

    public TimeCommand() {
        super(20);
    }

    @Override
    public final void serialize(DataBundle bundle) {
        super.serialize(bundle);
        bundle.put(StringDecoder._se_v1("").intern(), this.timestamp);
        bundle.put(StringDecoder._se_v1("").intern(), this.flag);
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final void deserialize(DataBundle bundle) {
        super.deserialize(bundle);
        // If the key is absent the timestamp keeps its current value, which is -1 on a fresh
        // instance.
        this.timestamp = bundle.getLong(StringDecoder._se_v1("").intern(), this.timestamp);
        this.flag = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
    }

    public final String getTimestampString() {
        // For example, a timestamp of 1500 gives "1500", while -1 gives null.
        return this.timestamp != -1 ? String.valueOf(this.timestamp) : null;
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
