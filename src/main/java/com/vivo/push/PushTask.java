package com.vivo.push;

import android.content.Context;

// A unit of work on one command; runs with the context that it is given.
public abstract class PushTask implements Runnable {
    protected Context mContext;
    protected final PushMessage message;

    public PushTask(PushMessage message) {
        this.message = message;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public final void run() {
        execute(this.message);
    }

    public abstract void execute(PushMessage pushMessage);
}
