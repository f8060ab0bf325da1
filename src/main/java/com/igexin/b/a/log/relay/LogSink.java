package com.igexin.b.a.log.relay;

import com.igexin.sdk.IUserLoggerInterface;

// Where relayed log lines go: held until a user logger is set, then handed on.
public interface LogSink {
    void log(String info);

    void flush();

    void setUserLogger(IUserLoggerInterface logger);

    void appendToBuffer(String logLine);
}
