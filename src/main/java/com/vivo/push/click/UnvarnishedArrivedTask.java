/*
 * Runnable that, when run, passes a pass-through message and the handler's context to the
 * handler's callback; both references are fixed at construction.
 */
package com.vivo.push.click;

import com.vivo.push.model.UnvarnishedMessage;

// Hands a pass-through message to the app.
final class UnvarnishedArrivedTask implements Runnable {
    public final ClientMessageHandler handler;
    public final UnvarnishedMessage message;

    public UnvarnishedArrivedTask(ClientMessageHandler clientMessageHandler, UnvarnishedMessage unvarnishedMessage) {
        this.handler = clientMessageHandler;
        this.message = unvarnishedMessage;
    }

    @Override
    public final void run() {
        this.handler.callback.onTransmissionMessage(this.handler.context, this.message);
    }
}
