/*
 * Runnable that, when run, passes the handler's context, the result code, two lists and the
 * request id to the handler's callback as a list result; SingleValueSyncTask keeps these fields
 * and switches only the callback method.
 */
package com.vivo.push.click;

import java.util.List;

// Tells the app the result of a list sync (TagSyncHandler, d.ListResultHandler) for the list values.
public class MultiValueSyncTask implements Runnable {
    public final PushHandler handler;
    public final int code;
    public final List<String> primary;
    public final List<String> secondary;
    public final String requestId;

    public MultiValueSyncTask(PushHandler tagSyncHandler, int code, List<String> primary, List<String> secondary, String requestId) {
        this.handler = tagSyncHandler;
        this.code = code;
        this.primary = primary;
        this.secondary = secondary;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        this.handler.callback.onListResult(this.handler.context, this.code, this.primary, this.secondary, this.requestId);
    }
}
