package com.xiaomi.push;

import android.os.Build;

import java.util.UUID;

// Device facts for the stats records.
public class DeviceInfo {
    // True on a non-user (debug) build of the system.
    public static boolean isDebugBuild() {
        return !"user".equals(Build.TYPE);
    }

    // An id of this device, made from its build fingerprint and serial.
    public static String deviceId() {
        return UUID.nameUUIDFromBytes(StringUtils.toUtf8(Build.FINGERPRINT + Build.SERIAL)).toString();
    }
}
