package com.vivo.push;

import android.content.Context;

// A task on an incoming command; its handlers read the context under either name.
public abstract class AbstractPushHandler extends PushTask {
    public Context context;

    public AbstractPushHandler(PushMessage message) {
        super(message);
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        this.context = context;
    }

    @Override
    public void execute(PushMessage pushMessage) {
        handleMessage(pushMessage);
    }

    // Handlers that do not override execute do their work here.
    public void handleMessage(PushMessage pushMessage) {
    }
}
