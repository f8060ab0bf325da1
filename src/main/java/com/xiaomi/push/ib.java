package com.xiaomi.push;

import android.os.Build;

import java.util.UUID;

// Device facts for the stats records.
public class ib {
    // True on a non-user (debug) build of the system.
    public static boolean a() {
        return !"user".equals(Build.TYPE);
    }

    // An id of this device, made from its build fingerprint and serial.
    public static String c() {
        return UUID.nameUUIDFromBytes(am.c(Build.FINGERPRINT + Build.SERIAL)).toString();
    }
}
