package com.getui.gtc.base.log;

/**
 * Decides whether a record is logged and logs it.
 */
public interface ILogController {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message, Throwable throwable);
}
