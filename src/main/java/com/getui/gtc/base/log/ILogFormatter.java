package com.getui.gtc.base.log;

/**
 * Formats a log record and hands it to its destination.
 */
public interface ILogFormatter {
    void log(int priority, String tag, String message, Throwable throwable);
}
