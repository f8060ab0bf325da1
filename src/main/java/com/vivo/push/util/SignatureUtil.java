/*
 * Checks a signature over the data with the given public key through one KeyStoreSigner, created
 * on first use and shared by every call.
 */
package com.vivo.push.util;

import com.vivo.push.crypto.KeyStoreSigner;
import com.vivo.push.crypto.Signer;

import java.security.PublicKey;

// Checks a push message's signature with the signer's verify.
public final class SignatureUtil {
    private static Signer signer;

    private SignatureUtil() {
    }

    /**
     * Being synchronized, only one signer is ever created and verify calls never overlap.
     */
    public static synchronized boolean verify(byte[] data, PublicKey publicKey, byte[] sign) {
        if (signer == null) {
            signer = new KeyStoreSigner(null);
        }
        return signer.verify(data, publicKey, sign);
    }
}
