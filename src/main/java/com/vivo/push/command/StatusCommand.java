/*
 * Command with id 2011 that carries a single integer status, which is 0 both at construction and
 * when the bundle lacks the key.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.DataBundle;
import com.vivo.push.PushMessage;

public final class StatusCommand extends PushMessage {
    private int status;

    public StatusCommand() {
        super(2011);
        this.status = 0;
    }

    @Override
    public final void serialize(DataBundle bundle) {
        bundle.put(StringDecoder._se_v1("").intern(), this.status);
    }

    /**
     * Returns true for every instance of this type, overriding the PushMessage version.
     */
    @Override
    public final boolean isPersistent() {
        return true;
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public final void deserialize(DataBundle bundle) {
        this.status = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
