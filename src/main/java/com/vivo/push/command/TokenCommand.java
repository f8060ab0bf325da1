/*
 * Command with id 2008 that carries one string, written to and read from a DataBundle under a
 * single key. The no-argument constructor leaves the string null so that deserialize can fill it.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.DataBundle;
import com.vivo.push.PushMessage;

public final class TokenCommand extends PushMessage {
    private String alias;

    public TokenCommand() {
        super(2008);
    }

    public TokenCommand(String alias) {
        super(2008);
        this.alias = alias;
    }

    @Override
    public final void serialize(DataBundle bundle) {
        bundle.put(StringDecoder._se_v1("").intern(), this.alias);
    }

    @Override
    public final void deserialize(DataBundle bundle) {
        this.alias = bundle.getString(StringDecoder._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
