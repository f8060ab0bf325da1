package com.vivo.push.crypto;

import android.content.Context;

// Holds the device's signer.
public final class d {
    private static d instance;
    private final Signer signer;

    private d(Context context) {
        this.signer = new KeyStoreSigner(context);
    }

    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d(context.getApplicationContext());
        }
        return instance;
    }

    public final Signer a() {
        return this.signer;
    }
}
