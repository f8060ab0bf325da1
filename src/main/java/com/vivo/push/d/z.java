package com.vivo.push.d;

import com.vivo.push.BasePushMessage;
import com.vivo.push.PushMessage;
import com.vivo.push.click.PushHandler;

// PushHandler under its obfuscated name: the base of the d layer's handlers, which override process(BasePushMessage).
public abstract class z extends PushHandler {
    public z(BasePushMessage pushMessage) {
        super((PushMessage) pushMessage);
    }
}
