package com.igexin.push.extension.mod;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// The SDK's security module: a session key and an HTTP secret made on the device,
// sent to the server encrypted under its RSA public key; AES for the data itself.
public final class SecurityUtils {
    public static boolean loadSuccess;
    public static String errorMsg = "";

    // the server's public key, carried by the SDK as Base64 text
    private static PublicKey serverKey;
    private static final SecureRandom random = new SecureRandom();
    private static byte[] sessionKey;
    private static byte[] secret;

    static {
        try {
            byte[] keyBytes = Base64.decode(StringDecoder._se_v1("").intern(), Base64.NO_WRAP);
            serverKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            loadSuccess = true;
        } catch (Throwable t) {
            loadSuccess = false;
            errorMsg = t.toString();
        }
    }

    private static byte[] newKey() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        return key;
    }

    // the session key of the connection, made once
    public static synchronized byte[] e() {
        if (sessionKey == null) {
            sessionKey = newKey();
        }
        return sessionKey;
    }

    // the secret that wraps HTTP bodies, made once
    public static synchronized byte[] a() {
        if (secret == null) {
            secret = newKey();
        }
        return secret;
    }

    // the secret encrypted for the server
    public static byte[] d(byte[] secretBytes) {
        return i(secretBytes);
    }

    // the session key encrypted for the server
    public static byte[] h(byte[] keyBytes) {
        return i(keyBytes);
    }

    // the token of the HTTP headers: the encrypted secret as Base64 text
    public static byte[] j() {
        byte[] info = i(a());
        return info == null ? null : Base64.encode(info, Base64.NO_WRAP);
    }

    // the version text of the module
    public static byte[] k() {
        return StringDecoder._se_v1("").intern().getBytes();
    }

    // RSA-2048 with OAEP: at most 214 bytes in, 256 bytes out; null on failure
    public static byte[] i(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, serverKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            errorMsg = e.toString();
            return null;
        }
    }

    // AES-CBC under the key, the first 16 bytes of iv as its IV; null on failure
    private static byte[] aes(int mode, byte[] key, byte[] data, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(iv, 16)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    // encrypts with the session key
    public static byte[] f(byte[] key, byte[] input, byte[] iv) {
        return aes(Cipher.ENCRYPT_MODE, key, input, iv);
    }

    // decrypts with the session key
    public static byte[] g(byte[] key, byte[] input, byte[] iv) {
        return aes(Cipher.DECRYPT_MODE, key, input, iv);
    }

    // wraps an HTTP body with the secret
    public static byte[] b(byte[] secretBytes, byte[] payload, byte[] iv) {
        return aes(Cipher.ENCRYPT_MODE, secretBytes, payload, iv);
    }

    // unwraps an HTTP body with the secret
    public static byte[] c(byte[] secretBytes, byte[] data, byte[] iv) {
        return aes(Cipher.DECRYPT_MODE, secretBytes, data, iv);
    }

    // XORs the input with the context bytes, repeated
    public static byte[] m(byte[] input, byte[] context) {
        byte[] out = new byte[input.length];
        for (int n = 0; n < input.length; n++) {
            out[n] = (byte) (input[n] ^ context[n % context.length]);
        }
        return out;
    }

    // undoes m: XOR is its own inverse
    public static byte[] l(byte[] input, byte[] context) {
        return m(input, context);
    }
}
