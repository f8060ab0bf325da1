package com.igexin.base.core.task.api;

// Marker for what a task hands its errors to.
public interface TaskErrorHandler {
}
