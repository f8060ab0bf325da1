package com.huawei.updatesdk.a.b.a;

import android.content.Context;

/**
 * Holds the application context of the update SDK; every name of the app context shares it.
 */
public class a {
    public static final a INSTANCE = new a();

    public static volatile Context context;

    public static a c() {
        return INSTANCE;
    }

    /** Keeps the application context; the SDK's entry calls it before any job. */
    public void a(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public Context a() {
        return context;
    }
}
