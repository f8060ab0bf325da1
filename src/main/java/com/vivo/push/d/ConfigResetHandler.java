/*
 * Handles the reset command: logs the task's package name after a decoded prefix under a decoded
 * tag, then has the client config manager for the task's context clear its push state.
 */
package com.vivo.push.d;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.BasePushMessage;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.util.p;

final class ConfigResetHandler extends z {
    public ConfigResetHandler(BasePushMessage pushMessage) {
        super(pushMessage);
    }

    @Override // com.vivo.push.d.z
    public final void process(BasePushMessage pushMessage) {
        String message = StringDecoder._se_v1("").intern() + this.taskContext.getPackageName();
        p.d(StringDecoder._se_v1("").intern(), message);
        ClientConfigManagerImpl.getInstance(this.taskContext).clearPush();
    }
}
