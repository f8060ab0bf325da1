package com.igexin.base.core.task.handler;

// A decoded packet of the protocol, as the reader hands it on.
public interface ReadResult extends com.igexin.net.core.task.result.ReadResult {
}
