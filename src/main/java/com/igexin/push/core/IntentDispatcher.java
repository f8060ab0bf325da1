package com.igexin.push.core;

import android.content.Context;
import android.content.Intent;

import com.igexin.b.a.log.PushLog;

// Hands an intent that the push service took in on to the app, as a broadcast inside this package.
public final class IntentDispatcher {
    private static final IntentDispatcher INSTANCE = new IntentDispatcher();

    private IntentDispatcher() {
    }

    public static IntentDispatcher getInstance() {
        return INSTANCE;
    }

    public final void dispatch(Intent intent) {
        Context context = PushConfig.context;
        if (context == null || intent == null) {
            return;
        }
        try {
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            PushLog.log(e.toString());
        }
    }
}
