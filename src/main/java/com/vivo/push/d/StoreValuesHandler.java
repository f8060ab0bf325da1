/*
 * Saves the two values of a store-values command into the shared PushValueStore instance. The
 * first value is stored, then the second, each under its own decoded key.
 */
package com.vivo.push.d;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BasePushMessage;
import com.vivo.push.command.StoreValuesCommand;
import com.vivo.push.util.PushValueStore;

public final class StoreValuesHandler extends z {
    public StoreValuesHandler(BasePushMessage pushMessage) {
        super(pushMessage);
    }

    @Override // com.vivo.push.d.z
    public final void process(BasePushMessage pushMessage) {
        StoreValuesCommand command = (StoreValuesCommand) pushMessage;
        PushValueStore.getInstance().put(StringDecoder._se_v1("").intern(), command.getFirst());
        PushValueStore.getInstance().put(StringDecoder._se_v1("").intern(), command.getSecond());
    }
}
