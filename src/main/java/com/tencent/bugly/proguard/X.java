package com.tencent.bugly.proguard;

import android.util.Log;

// Error log; true when the error was logged.
public class X {
    public static boolean a(Throwable t) {
        Log.w("bugly", t);
        return true;
    }
}
