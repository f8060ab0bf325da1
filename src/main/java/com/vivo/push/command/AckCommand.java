/*
 * Command with id 6 that carries only the tag and code from BaseCommand2; its serialize and
 * deserialize just delegate to the parent.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.DataBundle;

public final class AckCommand extends BaseCommand2 {
    public AckCommand() {
        super(6);
    }

    @Override
    public final void serialize(DataBundle bundle) {
        super.serialize(bundle);
    }

    @Override
    public final void deserialize(DataBundle bundle) {
        super.deserialize(bundle);
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
