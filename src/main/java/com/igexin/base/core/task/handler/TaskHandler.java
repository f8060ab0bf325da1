package com.igexin.base.core.task.handler;

import com.igexin.net.task.Task;

// Builds the outgoing task for a server address and tells its kind by the address scheme.
public interface TaskHandler {
    byte getMessageType(Task message);

    Task createMessage(Object host, Object codec);

    boolean isSpecialMessage(Task message);
}
