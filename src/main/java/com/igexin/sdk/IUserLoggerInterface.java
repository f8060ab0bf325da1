package com.igexin.sdk;

// The app's logger that SDK log lines are handed to.
public interface IUserLoggerInterface {
    void log(String info);
}
