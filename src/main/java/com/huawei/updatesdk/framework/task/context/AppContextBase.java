package com.huawei.updatesdk.framework.task.context;

import android.content.Context;

import java.io.File;

/**
 * Readable names of the SDK's shared application context.
 */
public class AppContextBase extends com.huawei.updatesdk.a.b.a.a {
    public Context getContext() {
        return a();
    }

    public void setContext(Context ctx) {
        a(ctx);
    }

    /** Where downloads go: the app's external files directory, else its files directory. */
    public String getStoragePath() {
        Context ctx = a();
        File dir = ctx.getExternalFilesDir(null);
        return (dir != null ? dir : ctx.getFilesDir()).getAbsolutePath();
    }
}
