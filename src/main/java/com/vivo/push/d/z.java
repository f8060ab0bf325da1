package com.vivo.push.d;

import com.vivo.push.PushMessage;
import com.vivo.push.click.PushHandler;
import com.vivo.push.o;

// PushHandler under its obfuscated name: the base of the d layer's handlers, which override a(o).
public abstract class z extends PushHandler {
    public z(o pushMessage) {
        super((PushMessage) pushMessage);
    }
}
