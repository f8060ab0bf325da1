package com.vivo.push.click;

import com.vivo.push.PushMessage;
import com.vivo.push.PushTask;

// Picks the task for a command: a handler for the incoming ones, CommandHandler to send the rest.
public final class HandlerFactory {
    // Id of the list sync result (ListCommand).
    public static final int LIST_RESULT = 21;

    private HandlerFactory() {
    }

    public static PushTask create(PushMessage message) {
        switch (message.getCommand()) {
            case 3:
                return new ClientMessageHandler(message);
            case 4:
                return new NotifyMessageHandler(message);
            case 5:
                return new NotifyClickHandler(message);
            case 20:
                return new NotifyRepealHandler(message);
            case LIST_RESULT:
                return new TagSyncHandler(message);
            default:
                return new CommandHandler(message);
        }
    }
}
