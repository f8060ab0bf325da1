package com.igexin.push.config;

// Switches and values of the server's config that the command handler reads.
public final class ConfigFlags {
    public static boolean transmitEnabled;
    public static boolean linkFeedbackEnabled;
    public static boolean silentTimeEnabled;
    public static boolean cloudControlEnabled;
    public static boolean receiptEnabled;
    public static boolean heartbeatSettingEnabled;
    public static int heartbeatSetting;
    public static boolean pollingSettingEnabled;
    public static int pollingSetting;
    // wake-up alarm interval; 0 leaves the scheduler's alarm off
    public static long alarmInterval;
    // how often a cached message is sent before it is dropped
    public static int maxRetryCount = 3;
}
