package com.vivo.push;

import android.content.Context;

// A unit of work on one command; runs with the context that it is given.
public abstract class PushTask extends BasePushTask {
    protected Context mContext;

    public PushTask(PushMessage message) {
        super(message);
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        this.mContext = context;
    }

    @Override
    public void process(BasePushMessage pushMessage) {
        execute((PushMessage) pushMessage);
    }

    public abstract void execute(PushMessage pushMessage);
}
