package com.vivo.push.dispatch;

import android.content.Context;

import com.vivo.push.PushMessage;
import com.vivo.push.a.PushIntentSender;

// Sends a command to the push service package through the intent sender PushIntentSender.
public final class PushIntentHelper {
    private PushIntentHelper() {
    }

    public static void dispatch(Context context, String targetPackage, PushMessage message) {
        PushIntentSender.sendCommand(context, targetPackage, message);
    }
}
