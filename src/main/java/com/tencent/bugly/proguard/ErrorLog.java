package com.tencent.bugly.proguard;

import android.util.Log;

// Error log; true when the error was logged.
public class ErrorLog {
    public static boolean log(Throwable t) {
        Log.w("bugly", t);
        return true;
    }
}
