package com.igexin.push.config;

import apkmanager.stringen.v1.StringDecoder;

// Settings of the device checks.
public final class SdkSettings {
    // how much of the installed app list is read (0: none)
    public static int appListLevel;
    // brands on which alarms and the reply watchdog are off, separated as the reader splits them
    public static String brandList = StringDecoder._se_v1("").intern();
}
