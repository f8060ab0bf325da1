/*
 * Runnable that hands a clicked notification message to the handler's callback, taking the context
 * through NotifyClickHandler's static accessor rather than a field. The handler and message are
 * fixed when the task is built.
 */
package com.vivo.push.click;

import com.vivo.push.model.UPSNotificationMessage;

// Tells the app that its notification was clicked.
final class NotifyClickCallbackTask implements Runnable {
    public final NotifyClickHandler handler;
    public final UPSNotificationMessage message;

    public NotifyClickCallbackTask(NotifyClickHandler notifyClickHandler, UPSNotificationMessage upsNotificationMessage) {
        this.handler = notifyClickHandler;
        this.message = upsNotificationMessage;
    }

    @Override
    public final void run() {
        this.handler.callback.onNotificationMessageClicked(NotifyClickHandler.getContext(this.handler), this.message);
    }
}
