/*
 * Base for commands that carry a tag string and an integer code, which it writes to and reads from
 * a DataBundle under fixed keys. Subclasses extend serialize and deserialize by calling these
 * first.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.DataBundle;
import com.vivo.push.PushMessage;

public class BaseCommand2 extends PushMessage {
    private String tag = null;
    private int code = 0;

    public BaseCommand2(int commandId) {
        super(commandId);
    }

    @Override
    public void serialize(DataBundle bundle) {
        bundle.put(StringDecoder._se_v1("").intern(), this.tag);
        bundle.put(StringDecoder._se_v1("").intern(), this.code);
    }

    @Override
    public void deserialize(DataBundle bundle) {
        this.tag = bundle.getString(StringDecoder._se_v1("").intern());
        // If the bundle lacks the key, code keeps its current value, which is 0 unless it was set
        // earlier.
        this.code = bundle.getInt(StringDecoder._se_v1("").intern(), this.code);
    }

    public final String getTag() {
        return this.tag;
    }

    public final int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
