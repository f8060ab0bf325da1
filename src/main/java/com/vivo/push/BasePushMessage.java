package com.vivo.push;

import android.content.Intent;

// The command as the intent sender and the tasks see it; PushMessage carries it out.
public abstract class BasePushMessage {
    // The sender's package.
    public abstract String getSenderPackage();

    public abstract void setSenderPackage(String packageName);

    // Packs the command into an intent for the push service.
    public abstract void packForService(Intent intent);

    // Packs the command into an intent for another package.
    public abstract void packForPackage(Intent intent);

    // Packs the command into a call of the call channel.
    public abstract void packForCall(PushCall call);

    public abstract boolean c();
}
