/*
 * Command that carries two string lists, aliases and topics, on top of the tag and code from
 * BaseCommand2, with the command id supplied by the caller. Both lists start null and stay null
 * unless deserialize reads them, and serialize writes them as they are, null included.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.DataBundle;

import java.util.ArrayList;
import java.util.List;

public final class ListCommand extends BaseCommand2 {
    private ArrayList<String> aliases = null;
    private ArrayList<String> topics = null;

    public ListCommand(int commandId) {
        super(commandId);
    }

    @Override
    public final void serialize(DataBundle bundle) {
        super.serialize(bundle);
        bundle.put(StringDecoder._se_v1("").intern(), this.aliases);
        bundle.put(StringDecoder._se_v1("").intern(), this.topics);
    }

    public final ArrayList<String> getAliases() {
        return this.aliases;
    }

    @Override
    public final void deserialize(DataBundle bundle) {
        super.deserialize(bundle);
        this.aliases = bundle.getStringArrayList(StringDecoder._se_v1("").intern());
        this.topics = bundle.getStringArrayList(StringDecoder._se_v1("").intern());
    }

    /**
     * Returns the same list object held in the field, typed as List.
     */
    public final List<String> getTopics() {
        return this.topics;
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}
