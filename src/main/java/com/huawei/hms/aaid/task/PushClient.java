package com.huawei.hms.aaid.task;

import android.content.Context;

/**
 * The app's side of the push connection to the push service app.
 */
public class PushClient {
    public final Context context;

    public PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
