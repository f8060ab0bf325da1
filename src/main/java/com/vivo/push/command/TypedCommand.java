package com.vivo.push.command;

import com.vivo.push.BundleWrapper;
import com.vivo.push.DataBundle;

// BaseCommand2 for the commands that write through the BundleWrapper form: tag and code first.
public class TypedCommand extends BaseCommand2 {
    public TypedCommand(int commandId) {
        super(commandId);
    }

    @Override
    public void serialize(DataBundle bundle) {
        super.serialize(bundle);
        serialize((BundleWrapper) bundle);
    }

    @Override
    public void deserialize(DataBundle bundle) {
        super.deserialize(bundle);
        deserialize((BundleWrapper) bundle);
    }
}
