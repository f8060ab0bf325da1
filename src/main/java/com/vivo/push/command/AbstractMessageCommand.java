/*
 * Adds a string value and a message id to the tag and code written by BaseCommand2, for the
 * commands that carry a message. Subclasses call serialize and deserialize through super first, so
 * the parent's fields are handled before these and their own come after.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.DataBundle;

public abstract class AbstractMessageCommand extends BaseCommand2 {
    private long msgId;
    private String value;

    public AbstractMessageCommand(int commandId) {
        super(commandId);
    }

    @Override
    public void serialize(DataBundle bundle) {
        super.serialize(bundle);
        bundle.put(StringDecoder._se_v1("").intern(), this.value);
        bundle.put(StringDecoder._se_v1("").intern(), this.msgId);
    }

    @Override
    public void deserialize(DataBundle bundle) {
        super.deserialize(bundle);
        this.value = bundle.getString(StringDecoder._se_v1("").intern());
        // A missing message id reads back as -1.
        this.msgId = bundle.getLong(StringDecoder._se_v1("").intern(), -1L);
    }

    public final long getMsgId() {
        return this.msgId;
    }

    public final String getValue() {
        return this.value;
    }
}
