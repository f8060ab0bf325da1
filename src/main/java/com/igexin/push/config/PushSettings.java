package com.igexin.push.config;

// Settings of the push connection.
public final class PushSettings {
    // seconds a sent message waits for its reply; 0 or less means the default
    public static int sendTimeout;
}
