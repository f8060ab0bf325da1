package com.vivo.push;

import android.content.Intent;

// The command base under its obfuscated name; PushMessage carries it out.
public abstract class o {
    // The sender's package.
    public abstract String a();

    public abstract void a(String packageName);

    // Packs the command into an intent for the push service.
    public abstract void a(Intent intent);

    // Packs the command into an intent for another package.
    public abstract void b(Intent intent);

    // Packs the command into a call of the call channel.
    public abstract void a(PushCall call);

    public abstract boolean c();
}
