package com.vivo.push;

import android.content.Context;

// A task on one command under its obfuscated name: runs a(o) with the context a_4.
public abstract class l implements Runnable {
    protected Context a_4;
    private final BasePushMessage message;

    public l(BasePushMessage message) {
        this.message = message;
    }

    public void setContext(Context context) {
        this.a_4 = context;
    }

    @Override
    public final void run() {
        a(this.message);
    }

    public abstract void a(BasePushMessage pushMessage);
}
