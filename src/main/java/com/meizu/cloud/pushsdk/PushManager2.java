package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.handler.relay.PendingIntentSender;

// Holds, once per process, the sender of the notifications that wait for the screen.
public class PushManager2 {
    private static PushManager2 instance;

    private final PendingIntentSender pendingIntentSender;

    private PushManager2(Context context) {
        pendingIntentSender = new PendingIntentSender(context);
    }

    public static synchronized PushManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager2(context);
        }
        return instance;
    }

    public PendingIntentSender getPendingIntentSender() {
        return pendingIntentSender;
    }
}
