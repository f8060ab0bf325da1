package com.igexin.net.core.task.result;

// What the socket reader's codec returns: a result for the scheduler's handlers.
public interface ReadResult extends com.igexin.base.core.task.api.ReadResult {
}
