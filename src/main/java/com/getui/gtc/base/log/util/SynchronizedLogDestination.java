/*
 * Wraps a log destination or a formatter so that every call goes through one monitor, the wrapper
 * itself, and threads can share a writer. Each wrapper holds only one of the two. wrap returns an
 * argument that is already a wrapper as it is, so wrapping twice adds no second lock.
 */
package com.getui.gtc.base.log.util;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;

/**
 * Serializes the calls to a destination or a formatter.
 */
public class SynchronizedLogDestination implements ILogDestination, ILogFormatter {
    private final ILogDestination destination;
    private final ILogFormatter formatter;

    protected SynchronizedLogDestination(ILogDestination destination, ILogFormatter formatter) {
        this.destination = destination;
        this.formatter = formatter;
    }

    public static ILogDestination wrap(ILogDestination destination) {
        // A destination wrapper holds no formatter, so only the three-argument log may be called
        // on it.
        return destination instanceof SynchronizedLogDestination ? destination : new SynchronizedLogDestination(destination, null);
    }

    public static ILogFormatter wrap(ILogFormatter formatter) {
        return formatter instanceof SynchronizedLogDestination ? formatter : new SynchronizedLogDestination(null, formatter);
    }

    @Override
    public synchronized void log(int priority, String tag, String message) {
        destination.log(priority, tag, message);
    }

    @Override
    public synchronized void log(int priority, String tag, String message, Throwable throwable) {
        formatter.log(priority, tag, message, throwable);
    }
}
