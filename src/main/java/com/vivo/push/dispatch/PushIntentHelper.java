package com.vivo.push.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.push.PushMessage;
import com.vivo.push.util.Logger2;

// Sends a command to the push service package: as a service intent, else as a broadcast.
public final class PushIntentHelper {
    private static final String TAG = "PushIntent";

    private PushIntentHelper() {
    }

    public static void dispatch(Context context, String targetPackage, PushMessage message) {
        if (TextUtils.isEmpty(message.getPackageName())) {
            message.setPackageName(context.getPackageName());
        }
        Intent intent = new Intent();
        intent.setPackage(targetPackage);
        message.toIntent(intent);
        try {
            if (context.startService(intent) != null) {
                return;
            }
        } catch (Exception e) {
            Logger2.error(TAG, "service start failed, broadcasting", e);
        }
        context.sendBroadcast(intent);
    }
}
