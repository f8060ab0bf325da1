package com.igexin.push.handler;

// Gives the delay before the next reconnect try.
public interface Scheduler {
    long getRetryInterval();
}
