package com.vivo.push.d;

import com.vivo.push.BasePushTask;
import com.vivo.push.PushMessage;
import com.vivo.push.command.ComponentStateCommand;
import com.vivo.push.command.StoreValuesCommand;

// Picks the d layer's handler for a command; null for the commands of the other layer.
public final class TaskFactory {
    // Ids of the tag/alias result that ListResultHandler handles and of the config reset that
    // ConfigResetHandler handles.
    public static final int LIST_RESULT = 22;
    public static final int RESET = 25;

    private TaskFactory() {
    }

    public static BasePushTask create(PushMessage message) {
        switch (message.getCommand()) {
            case LIST_RESULT:
                return new ListResultHandler(message);
            case ComponentStateCommand.ID:
                return new ComponentStateTask(message);
            case StoreValuesCommand.ID:
                return new StoreValuesHandler(message);
            case RESET:
                return new ConfigResetHandler(message);
            default:
                return null;
        }
    }
}
