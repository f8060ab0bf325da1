/*
 * Lazily builds one KeyStoreSigner for the process under the class lock and keeps it; only the
 * first caller's application context is used, and later contexts are ignored.
 */
package com.vivo.push.crypto;

import android.content.Context;

// Holds the device's signer.
public final class SignerProvider {
    private static SignerProvider instance;
    private final Signer signer;

    private SignerProvider(Context context) {
        this.signer = new KeyStoreSigner(context);
    }

    public static synchronized SignerProvider getInstance(Context context) {
        if (instance == null) {
            instance = new SignerProvider(context.getApplicationContext());
        }
        return instance;
    }

    public final Signer getSigner() {
        return this.signer;
    }
}
