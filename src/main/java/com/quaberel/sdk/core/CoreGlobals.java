package com.quaberel.sdk.core;

import android.content.Context;

/** State shared by the SDK: the app's context and the service found on the device. */
public final class CoreGlobals {
    public static Context appContext;
    public static String servicePackageName;
    public static String serviceClassName;

    private CoreGlobals() {
    }
}
