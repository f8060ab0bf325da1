/*
 * Keeps one 256-bit encrypt/decrypt key in a KeyStore under a fixed alias. The constructor opens
 * the store and then loads the existing entry or generates a new key, caching the result in a
 * field. Every step logs and swallows exceptions, so a failure leaves fields null instead of
 * throwing.
 */
package com.vivo.push.crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.util.BaseLogger;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class AesKeyProvider implements KeyHolder {

    private SecretKey secretKey;
    private KeyStore keyStore;

    /**
     * The order matters: getOrCreateKey relies on keyStore already being loaded.
     */
    public AesKeyProvider() {
        initKeyStore();
        getOrCreateKey();
    }

    private void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance(H9f1e9d89._se_v1("").intern());
            // Loading with null gives no input stream, so the provider opens its own backing
            // store.
            keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
            BaseLogger.error(H9f1e9d89._se_v1("").intern(),
                    H9f1e9d89._se_v1("").intern() + e.getMessage());
        }
    }

    private SecretKey getOrCreateKey() {
        try {
            // Later calls return the cached key without touching the store.
            if (secretKey != null) {
                return secretKey;
            }

            // If the store could not be opened, hasKey returns false and a fresh key is generated
            // instead.
            if (hasKey()) {
                secretKey = loadKey();
            } else {
                // 创建一个新的密钥
                KeyGenerator keyGenerator = KeyGenerator.getInstance(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
                // The builder's alias names the entry the new key is generated under, so later
                // runs find it through hasKey and loadKey.
                keyGenerator.init(
                        new KeyGenParameterSpec.Builder(
                                H9f1e9d89._se_v1("").intern(),
                                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                                .setBlockModes(H9f1e9d89._se_v1("").intern())
                                .setEncryptionPaddings(H9f1e9d89._se_v1("").intern())
                                .setKeySize(256)
                                .build());
                secretKey = keyGenerator.generateKey();
            }
            return secretKey;
        } catch (Exception e) {
            e.printStackTrace();
            BaseLogger.error(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern() + e.getMessage());
            // Returning null leaves secretKey null, so the next call tries again.
            return null;
        }
    }

    private boolean hasKey() {
        try {
            // Retries opening the store; if that fails again, the null dereference below is caught
            // and reported as false.
            if (keyStore == null) {
                initKeyStore();
            }
            return keyStore.containsAlias(H9f1e9d89._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            BaseLogger.error(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern() + e.getMessage());
            return false;
        }
    }

    private SecretKey loadKey() {
        try {
            // A missing entry (null) or an entry of another kind fails the cast or the
            // dereference, and both are caught and turn into null.
            KeyStore.SecretKeyEntry keyEntry = (KeyStore.SecretKeyEntry) keyStore
                    .getEntry(H9f1e9d89._se_v1("").intern(), null);
            return keyEntry.getSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
            BaseLogger.error(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern() + e.getMessage());
            return null;
        }
    }


}
