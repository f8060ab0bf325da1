/*
 * Encrypts and decrypts byte arrays with AES, both directions going through run with the same
 * cipher settings, so decrypt reverses encrypt only with the same key; every JCE failure is passed
 * to the caller.
 */
package com.xiaomi.push;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES (CBC, PKCS5 padding) with the key's first 16 bytes as the IV.
public class AesCrypto {
    private static byte[] run(int mode, byte[] key, byte[] data) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key must be 16, 24 or 32 bytes for AES, and one shorter than 16 already fails while
        // the IV is built; a 16-byte MD5 digest, as StatsHelper.md5 returns, serves as both the
        // AES-128 key and the whole IV.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
        return cipher.doFinal(data);
    }

    // Decrypts.
    public static byte[] decrypt(byte[] key, byte[] data) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        return run(Cipher.DECRYPT_MODE, key, data);
    }

    // Encrypts.
    public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        return run(Cipher.ENCRYPT_MODE, key, data);
    }
}
