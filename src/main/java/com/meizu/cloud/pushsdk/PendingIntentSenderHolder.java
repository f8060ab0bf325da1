/*
 * Keeps a single PendingIntentSender for the whole process and creates it on the first getInstance
 * call.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.handler.relay.PendingIntentSender;

// Holds, once per process, the sender of the notifications that wait for the screen.
public class PendingIntentSenderHolder {
    private static PendingIntentSenderHolder instance;

    private final PendingIntentSender pendingIntentSender;

    private PendingIntentSenderHolder(Context context) {
        pendingIntentSender = new PendingIntentSender(context);
    }

    /**
     * Synchronized, so two threads making the first call at once still create only one holder.
     * Only the first caller's context reaches the sender, and later calls ignore the context they
     * pass.
     */
    public static synchronized PendingIntentSenderHolder getInstance(Context context) {
        if (instance == null) {
            instance = new PendingIntentSenderHolder(context);
        }
        return instance;
    }

    public PendingIntentSender getPendingIntentSender() {
        return pendingIntentSender;
    }
}
