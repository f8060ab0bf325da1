package com.vivo.push.click;

import java.util.List;

// Tells the app the result of a list sync for the single values.
final class SingleValueSyncTask extends MultiValueSyncTask {
    public SingleValueSyncTask(TagSyncHandler tagSyncHandler, int code, List<String> primary, List<String> secondary, String requestId) {
        super(tagSyncHandler, code, primary, secondary, requestId);
    }

    @Override
    public final void run() {
        this.handler.callback.onSingleResult(TagSyncHandler.getHandlerContext(this.handler), this.code, this.primary, this.secondary, this.requestId);
    }
}
