package com.vivo.push.util;

import android.util.Base64;

import java.security.PublicKey;

// A public key as text.
public final class PublicKeyUtil {
    private PublicKeyUtil() {
    }

    // Base64 of the key's encoding; null without a key.
    public static String toBase64(PublicKey key) {
        return key == null ? null : Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
    }
}
