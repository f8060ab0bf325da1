/*
 * Holds a 128-bit secret key in PushConfig.secretKey, converts between bytes and hex, and decrypts
 * data with that key. generateAndStoreKey creates a key, encrypts it with CryptoHelper and saves
 * the hex form in a preference. loadStoredKey fills the key lazily on first use by reading the
 * same preference, hex-decoding it and decrypting it with DataCipher and PushConfig.cipherKey.
 * decrypt relies on loadStoredKey, so it returns null when no key is cached and none is stored.
 * Two RSA helpers build public keys from Base64 X.509 bytes.
 */
package com.igexin.push.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.preference.PreferenceManager;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {
    public static final String EMPTY_STRING = "";
    private static final String EMPTY_LABEL = "";

    /**
     * Returns the character's position in a digit string from StringDecoder; a character not in
     * that string gives indexOf's -1, cast to byte.
     */
    private static byte hexIndexOf(char c) {
        return (byte) StringDecoder._se_v1("").intern().indexOf(c);
    }

    /**
     * The key size is fixed at 128 bits, so the result is 32 lowercase hex characters for the 16
     * encoded bytes.
     */
    private static String generateKeyHex() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder._se_v1("").intern());
        keyGenerator.init(128);
        return bytesToHex(keyGenerator.generateKey().getEncoded());
    }

    /**
     * A null or empty array gives null, not "", so callers must check for null.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 255 maps the signed byte to 0..255; for example -1 becomes "ff",
                // and 10 becomes "a", which the next check pads to "0a".
                String hexString = Integer.toHexString(bytes[i] & 255);
                if (hexString.length() < 2) {
                    sb.append(0);
                }
                sb.append(hexString);
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Cuts the file so its length is a multiple of 16; for example, length 37 has remainder 5 and
     * is shortened to 32.
     */
    private static void trimToBlockBoundary(RandomAccessFile randomAccessFile) throws IOException {
        long length = (int) (randomAccessFile.length() % 16);
        // A remainder of 0 means the length is already a multiple of 16, so nothing is cut.
        if (length >= 16 || length <= 0) {
            return;
        }
        randomAccessFile.setLength(randomAccessFile.length() - length);
    }

    /**
     * Decodes a built-in Base64 X.509 public key and encrypts the text's bytes with it, using a
     * charset and transformation from StringDecoder; the raw ciphertext is returned, not hex.
     */
    private static byte[] rsaEncrypt(String text) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = Base64.decode(StringDecoder._se_v1("").intern(), Base64.DEFAULT);
        RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance(StringDecoder._se_v1("").intern()).generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encrypted = cipher.doFinal(text.getBytes(StringDecoder._se_v1("").intern()));
        bytesToHex(encrypted);
        return encrypted;
    }

    /**
     * Fails with InvalidKeySpecException when the decoded bytes are not a valid X.509 key spec.
     */
    private static RSAPublicKey parsePublicKey(String text) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes = Base64.decode(text, Base64.DEFAULT);
        return (RSAPublicKey) KeyFactory.getInstance(StringDecoder._se_v1("").intern()).generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    private static void generateAndStoreKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder._se_v1("").intern());
        keyGenerator.init(128);
        PushConfig.secretKey = keyGenerator.generateKey().getEncoded();
        Context context = PushConfig.appContext;
        // The new key is stored encrypted and hex-encoded
        String storedValue = bytesToHex(CryptoHelper.encryptBytes(PushConfig.secretKey));
        // This preference name comes from the same StringDecoder call that loadStoredKey reads, so
        // a key saved here is found there.
        String preferenceKey = StringDecoder._se_v1("").intern();
        PreferenceManager.getInstance().put(preferenceKey, storedValue);
        PreferenceManager.getInstance().get(preferenceKey, "");
    }

    /**
     * Reads the preference only while PushConfig.secretKey is null; after that, the cached key is
     * returned directly.
     */
    private static byte[] loadStoredKey() {
        if (PushConfig.secretKey == null) {
            String storedValue = (String) PreferenceManager.getInstance().get(StringDecoder._se_v1("").intern(), "");
            byte[] encryptedKey = null;
            if (!TextUtils.isEmpty(storedValue)) {
                if (storedValue != null && !storedValue.equals("")) {
                    String upperCase = storedValue.toUpperCase();
                    // Two hex characters make one byte, so an odd trailing character is ignored;
                    // for example "ABC" yields one byte.
                    int length = upperCase.length() / 2;
                    char[] charArray = upperCase.toCharArray();
                    byte[] decoded = new byte[length];
                    for (int i = 0; i < length; i++) {
                        int offset = i * 2;
                        char highChar = charArray[offset];
                        String hexDigits = StringDecoder._se_v1("").intern();
                        // The high digit's index is shifted left 4 and ORed with the low digit's;
                        // for example, indexes 3 and 10 give 0x30 | 0x0A = 0x3A.
                        int high = (byte) hexDigits.indexOf(highChar) << 4;
                        decoded[i] = (byte) ((byte) hexDigits.indexOf(charArray[offset + 1]) | high);
                    }
                    encryptedKey = decoded;
                }
                // If DataCipher returns null, secretKey stays null and the next call reads the
                // preference again.
                PushConfig.secretKey = com.igexin.base.util.crypto.DataCipher.decrypt(encryptedKey, PushConfig.cipherKey);
            } else {
                return null;
            }
        }
        return PushConfig.secretKey;
    }

    /**
     * Uses the same digit lookup and nibble packing as loadStoredKey; null or "" gives null.
     */
    private static byte[] hexStringToBytes(String text) {
        if (text == null || text.equals("")) {
            return null;
        }
        String upperCase = text.toUpperCase();
        int length = upperCase.length() / 2;
        char[] charArray = upperCase.toCharArray();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int offset = i * 2;
            char highChar = charArray[offset];
            String hexDigits = StringDecoder._se_v1("").intern();
            int high = (byte) hexDigits.indexOf(highChar) << 4;
            bytes[i] = (byte) ((byte) hexDigits.indexOf(charArray[offset + 1]) | high);
        }
        return bytes;
    }

    // decrypts with the stored key; null when there is none or decryption fails
    public static byte[] decrypt(byte[] data) {
        try {
            byte[] key = loadStoredKey();
            if (key == null) {
                return null;
            }
            // Any failure, such as a wrong key, bad padding or null data, which Cipher.doFinal
            // rejects, ends in the catch and returns null.
            Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, StringDecoder._se_v1("").intern()));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
