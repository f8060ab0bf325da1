/*
 * Gives one process-wide AES-CBC helper for local data. Its 128-bit key is generated on first use
 * and stored as Base64 in private preferences, so later runs can decrypt what earlier runs wrote.
 * encrypt puts a new 16-byte IV in front of each ciphertext and decrypt splits it off again.
 * GtcProvider must already hold a context when getInstance is first called.
 */
package com.getui.gtc.base.crypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.getui.gtc.base.GtcProvider;

import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts local caches with the app's own AES key, made once and kept in its preferences;
 * each result starts with its IV.
 */
public final class SecureCryptTools {
    private static final String AES = "AES/CBC/PKCS5Padding";
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile SecureCryptTools instance;
    private final SecretKey key;

    private SecureCryptTools() throws Exception {
        // If GtcProvider has no context yet, this throws out of getInstance. The instance then
        // stays null, so a later call tries again.
        SharedPreferences prefs = GtcProvider.context().getSharedPreferences("gtc_secure", Context.MODE_PRIVATE);
        String stored = prefs.getString("key", null);
        // On the first run a key is generated and saved. apply() writes it in the background, but
        // the key in memory is used right away.
        if (stored == null) {
            stored = Base64.encodeToString(CryptTools.generateKey("AES", 128).getEncoded(), Base64.NO_WRAP);
            prefs.edit().putString("key", stored).apply();
        }
        key = CryptTools.wrapperKey("AES", Base64.decode(stored, Base64.NO_WRAP));
    }

    public static SecureCryptTools getInstance() throws Exception {
        if (instance == null) {
            synchronized (SecureCryptTools.class) {
                if (instance == null) {
                    instance = new SecureCryptTools();
                }
            }
        }
        return instance;
    }

    public byte[] encrypt(byte[] data) throws Exception {
        // Layout: 16 IV bytes, then the ciphertext. For example, a 20-byte input pads to 32 bytes
        // of ciphertext, giving a 48-byte result.
        byte[] iv = new SecureRandom().generateSeed(16);
        byte[] encrypted = CryptTools.encrypt(AES, key, new IvParameterSpec(iv), data);
        byte[] result = new byte[16 + encrypted.length];
        System.arraycopy(iv, 0, result, 0, 16);
        System.arraycopy(encrypted, 0, result, 16, encrypted.length);
        return result;
    }

    public byte[] decrypt(byte[] data) throws Exception {
        // The input must hold at least the 16 IV bytes. Anything shorter gives a negative array
        // size and throws before any decryption.
        byte[] encrypted = new byte[data.length - 16];
        System.arraycopy(data, 16, encrypted, 0, encrypted.length);
        byte[] iv = new byte[16];
        System.arraycopy(data, 0, iv, 0, 16);
        return CryptTools.decrypt(AES, key, new IvParameterSpec(iv), encrypted);
    }
}
