package com.igexin.base.core.task.api;

// Takes the results whose handler id matches its id.
public interface TaskHandler {
    long getId();

    boolean handle(ReadResult result);
}
