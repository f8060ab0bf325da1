/*
 * Thin wrappers over the JCA that take algorithm names as strings. They build or generate secret
 * keys, parse Base64 X.509 public keys, run one-shot encryption and decryption through a shared
 * doFinal, and compute digests as bytes or as lowercase hex. Checked exceptions from the providers
 * pass straight to the caller.
 */
package com.getui.gtc.base.crypt;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Thin helpers over the JCA: keys, ciphers and digests by algorithm name.
 */
public final class CryptTools {
    /**
     * Wraps the raw bytes without checking them; a wrong key length only shows up when a cipher is
     * initialised with the key.
     */
    public static SecretKey wrapperKey(String algorithm, byte[] key) {
        return new SecretKeySpec(key, algorithm);
    }

    /**
     * The size is in bits, so AES with 128 gives a 16-byte key.
     */
    public static SecretKey generateKey(String algorithm, int size) throws NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance(algorithm);
        generator.init(size);
        return generator.generateKey();
    }

    /**
     * Parses a Base64 X.509 public key.
     */
    public static PublicKey parsePublicKey(String algorithm, String key) throws Exception {
        // The string must be the Base64 of a DER SubjectPublicKeyInfo. Bad Base64 or a bad key
        // spec makes this throw.
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }

    public static byte[] encrypt(String transformation, Key key, byte[] data) throws Exception {
        // Passes no IV, which fits transformations that take none, such as the
        // RSA/ECB/PKCS1Padding use in the crypto interceptor.
        return encrypt(transformation, key, null, data);
    }

    public static byte[] encrypt(String transformation, Key key, IvParameterSpec iv, byte[] data) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, transformation, key, iv, data);
    }

    public static byte[] decrypt(String transformation, Key key, IvParameterSpec iv, byte[] data) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, transformation, key, iv, data);
    }

    private static byte[] doFinal(int mode, String transformation, Key key, IvParameterSpec iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        // A null IV selects the two-argument init, so one path serves ciphers with and without an
        // IV.
        if (iv == null) {
            cipher.init(mode, key);
        } else {
            cipher.init(mode, key, iv);
        }
        // The whole input is processed in one call, and the padding is added or removed here.
        return cipher.doFinal(data);
    }

    public static byte[] digest(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm).digest(data);
    }

    public static String digestToHexString(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        StringBuilder builder = new StringBuilder();
        for (byte b : digest(algorithm, data)) {
            // The mask turns a byte such as -1 into 255, printed as "ff", and %02x pads 10 to
            // "0a". Every byte therefore takes exactly two characters: a 16-byte digest becomes 32
            // hex characters.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
