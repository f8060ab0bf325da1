package com.igexin.base.core.task.api;

// A result handed to the scheduler's handlers: a read packet, or a task that ended.
public interface ReadResult {
    // below 0 for tasks
    int getTypeCode();

    boolean isIgnored();

    void setConsumed(boolean consumed);

    // 0 hands the result to every handler until one takes it
    long getHandlerId();
}
