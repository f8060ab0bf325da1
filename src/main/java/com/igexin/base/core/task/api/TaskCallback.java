package com.igexin.base.core.task.api;

// Marker for what a scheduled task reports back to.
public interface TaskCallback {
}
