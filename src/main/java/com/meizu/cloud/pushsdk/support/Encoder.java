package com.meizu.cloud.pushsdk.support;

import android.util.Base64;

// Encodes log lines: XOR with the key bytes, then Base64 on one line.
class Encoder {
    private final byte[] key;

    public Encoder(String key) {
        this.key = key.getBytes();
    }

    public String encode(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = key.length == 0 ? data[i] : (byte) (data[i] ^ key[i % key.length]);
        }
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
