package com.igexin.base.util.crypto;

// Encrypts stored values with RC4 under a text key; the same call decrypts.
public final class DataCipher {

    public static byte[] encrypt(byte[] data, String key) {
        if (data == null || data.length == 0) {
            return data;
        }
        return Rc4Cipher.crypt(data, key.getBytes());
    }

    public static byte[] decrypt(byte[] data, String key) {
        return encrypt(data, key);
    }
}
