package com.getui.gtc.internal.codec;

import android.util.Base64;

/**
 * Codes the bytes that DataCipher pads: Base64 without line breaks.
 */
public final class ByteCodec {
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        try {
            return Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
