package com.vivo.push;

import android.content.Context;

// A task on one command: runs process(message) with the context taskContext.
public abstract class BasePushTask implements Runnable {
    protected Context taskContext;
    private final BasePushMessage message;

    public BasePushTask(BasePushMessage message) {
        this.message = message;
    }

    public void setContext(Context context) {
        this.taskContext = context;
    }

    @Override
    public final void run() {
        process(this.message);
    }

    public abstract void process(BasePushMessage pushMessage);
}
