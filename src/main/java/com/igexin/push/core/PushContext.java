package com.igexin.push.core;

import android.content.Context;

// The application context that the SDK runs in.
public final class PushContext {
    public static Context appContext;
}
