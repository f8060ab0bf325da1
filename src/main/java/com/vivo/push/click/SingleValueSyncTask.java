package com.vivo.push.click;

import java.util.List;

// Tells the app the result of a list sync for the single values.
public final class SingleValueSyncTask extends MultiValueSyncTask {
    public SingleValueSyncTask(PushHandler tagSyncHandler, int code, List<String> primary, List<String> secondary, String requestId) {
        super(tagSyncHandler, code, primary, secondary, requestId);
    }

    @Override
    public final void run() {
        this.handler.callback.onSingleResult(this.handler.context, this.code, this.primary, this.secondary, this.requestId);
    }
}
