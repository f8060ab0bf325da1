/*
 * Signs strings with a private key from a KeyStore entry under a fixed alias, and verifies
 * signatures against a given public key. The constructor loads the store and makes sure the key
 * pair exists. The store, certificate subject and both keys are static, so every instance shares
 * them and caches keys after the first lookup. The signer and the public-key reader generate the
 * pair on demand when the alias is missing. Errors are logged and turned into null or false.
 */
package com.vivo.push.crypto;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.util.BaseLogger;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public final class KeyStoreSigner implements Signer {

    /**
     * Set by loadKeyStore; if that fails these stay null, and later lookups fail inside their own
     * try blocks.
     */
    private static KeyStore keyStore;
    private static X500Principal subject;
    private static PrivateKey privateKey;
    private static PublicKey publicKey;

    /**
     * Only used by sign and getPublicKey to generate the pair on demand; the cached keys
     * themselves ignore it.
     */
    private Context context;

    public KeyStoreSigner(Context context) {
        this.context = context;
        try {
            loadKeyStore();
            generateKeyPair(context);
        } catch (Exception e) {
            e.printStackTrace();
            BaseLogger.error(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern() + e.getMessage());
        }
    }

    /**
     * Without a context no spec can be built, so the method returns early and leaves the alias
     * absent.
     */
    private static void generateKeyPair(Context context) {
        String alias = H9f1e9d89._se_v1("").intern();
        String tag = H9f1e9d89._se_v1("").intern();
        try {
            if (context == null) {
                BaseLogger.debug(tag, "");
                return;
            }

            if (!containsAlias(alias)) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The certificate stays valid from now until 999 years later.
                end.add(Calendar.YEAR, 999);
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context.getApplicationContext())
                        .setAlias(alias)
                        .setSubject(subject)
                        .setSerialNumber(BigInteger.valueOf(1337))
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
                KeyPairGenerator generator = KeyPairGenerator.getInstance(
                        H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
                generator.initialize(spec);
                // The returned pair is discarded, because the provider stores it under the alias
                // and the getters read it back from there.
                generator.generateKeyPair();
            } else {
                BaseLogger.debug(tag, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            BaseLogger.error(tag, H9f1e9d89._se_v1("").intern() + e.getMessage());
        }
    }

    private static PrivateKey getPrivateKey(Context context) {
        String alias = H9f1e9d89._se_v1("").intern();
        String tag = H9f1e9d89._se_v1("").intern();
        try {
            // 0. 尝试读取内存
            if (privateKey != null) {
                return privateKey;
            }

            // 1. 必须有上下文
            if (context == null) {
                BaseLogger.debug(tag, H9f1e9d89._se_v1("").intern());
                return null;
            }

            // 2. 密钥对不存在时先生成
            if (!containsAlias(alias)) {
                generateKeyPair(context);
            }
            // If generation was skipped or failed, the entry is null or of another kind, so the
            // instanceof check fails and null is returned.
            KeyStore.Entry keyEntry = keyStore.getEntry(alias, null);
            if (keyEntry instanceof KeyStore.PrivateKeyEntry) {
                // Caches the key in the static field, so later calls return it without a context
                // or a store lookup.
                return privateKey = ((KeyStore.PrivateKeyEntry) keyEntry).getPrivateKey();
            }
        } catch (Exception e) {
            e.printStackTrace();
            BaseLogger.error(tag, H9f1e9d89._se_v1("").intern() + e.getMessage());
        }
        return null;
    }

    private static void loadKeyStore() {
        try {
            keyStore = KeyStore.getInstance(H9f1e9d89._se_v1("").intern());
            keyStore.load(null);
            // The subject is built here so that generateKeyPair can use it for the self-signed
            // certificate.
            subject = new X500Principal(H9f1e9d89._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            BaseLogger.error(H9f1e9d89._se_v1("").intern(),
                    H9f1e9d89._se_v1("").intern() + e.getMessage());
        }
    }

    /**
     * An empty or null alias is reported as absent without touching the store.
     */
    private static boolean containsAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        try {
            if (keyStore == null) {
                loadKeyStore();
            }
            return keyStore.containsAlias(alias);
        } catch (Exception e) {
            e.printStackTrace();
            BaseLogger.error(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern() + e.getMessage());
            return false;
        }
    }

    @Override public String sign(String str) {
        String tag = H9f1e9d89._se_v1("").intern();
        try {
            // Returns null for empty input or a missing key. The lookup here fills the static
            // cache, so the second call below returns the same key at once.
            if (TextUtils.isEmpty(str) || getPrivateKey(context) == null) {
                return null;
            }
            byte[] data = str.getBytes(H9f1e9d89._se_v1("").intern());
            PrivateKey key = getPrivateKey(context);
            Signature signer = Signature.getInstance(H9f1e9d89._se_v1("").intern());
            signer.initSign(key);
            signer.update(data);
            // NO_WRAP keeps the Base64 output on one line with no newline characters.
            String signBase64 = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
            // Only the input's hash code is logged, not the input text.
            BaseLogger.debug(tag, str.hashCode() + H9f1e9d89._se_v1("").intern() + signBase64);
            return signBase64;
        } catch (Exception e) {
            e.printStackTrace();
            BaseLogger.error(tag, H9f1e9d89._se_v1("").intern() + e.getMessage());
        }
        return null;
    }

    @Override public PublicKey getPublicKey() {
        String alias = H9f1e9d89._se_v1("").intern();
        try {
            // Read once and then cached. This is the static field, which verify's parameter of the
            // same name hides.
            if (publicKey != null) {
                return publicKey;
            }

            if (!containsAlias(alias)) {
                generateKeyPair(context);
            }

            // With a null context, generateKeyPair does nothing, so this lookup finds no entry and
            // the method returns null.
            KeyStore.Entry keyEntry = keyStore.getEntry(alias, null);
            if (keyEntry instanceof KeyStore.PrivateKeyEntry) {
                return publicKey = ((KeyStore.PrivateKeyEntry) keyEntry).getCertificate().getPublicKey();
            }
        } catch (Exception e) {
            e.printStackTrace();
            BaseLogger.error(H9f1e9d89._se_v1("").intern(),
                    H9f1e9d89._se_v1("").intern() + e.getMessage());
        }
        return null;
    }

    /**
     * Checks against the key passed in, not the cached one. A bad key, a null key or a malformed
     * signature throws, which is caught and reported as false.
     */
    @Override public boolean verify(byte[] data, PublicKey publicKey, byte[] sign) {
        try {
            Signature signer = Signature.getInstance(H9f1e9d89._se_v1("").intern());
            signer.initVerify(publicKey);
            signer.update(data);
            return signer.verify(sign);
        } catch (Exception e) {
            e.printStackTrace();
            BaseLogger.error(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern() + e.getMessage());
            return false;
        }
    }
}
