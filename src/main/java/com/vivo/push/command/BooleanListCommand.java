/*
 * Command that pairs a value, passed to BaseCommand, with a list of strings, and takes its command
 * id from a flag given at construction.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.DataBundle;

import java.util.ArrayList;

public final class BooleanListCommand extends BaseCommand {
    private ArrayList<String> items;

    public BooleanListCommand(boolean flag, String value, ArrayList<String> items) {
        // For example, a flag of true gives id 2004 and false gives 2005.
        super(flag ? 2004 : 2005, value);
        this.items = items;
    }

    @Override
    public final void serialize(DataBundle bundle) {
        super.serialize(bundle);
        bundle.put(StringDecoder._se_v1("").intern(), this.items);
    }

    @Override
    public final void deserialize(DataBundle bundle) {
        super.deserialize(bundle);
        this.items = bundle.getStringArrayList(StringDecoder._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
