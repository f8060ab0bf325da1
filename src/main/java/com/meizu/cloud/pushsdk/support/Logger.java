package com.meizu.cloud.pushsdk.support;

// A log sink with levels, a log directory and a flush to file.
public interface Logger {

    void setLogDirectory(String dir);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);

    void error(String tag, String message, Throwable tr);

    void flush(boolean async);

    boolean isDebugEnabled();

    void setDebugEnabled(boolean debugEnabled);
}
