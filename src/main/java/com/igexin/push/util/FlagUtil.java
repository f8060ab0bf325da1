package com.igexin.push.util;

// Switch bits the app sets on the SDK.
public final class FlagUtil {
    public static volatile int flags;

    // sets or clears the bits of flag
    public static synchronized void setFlag(int flag, boolean on) {
        flags = on ? (flags | flag) : (flags & ~flag);
    }
}
