package com.huawei.updatesdk.a.b.a;

import android.content.Context;

import java.io.File;

/**
 * Holds the application context of the update SDK; every name of the app context shares it.
 */
public class a {
    public static final a INSTANCE = new a();

    public volatile Context context;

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

    public Context getContext() {
        return a();
    }

    public void setContext(Context ctx) {
        a(ctx);
    }

    /** Where downloads go: the app's external files directory, else its files directory. */
    public String getStoragePath() {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
