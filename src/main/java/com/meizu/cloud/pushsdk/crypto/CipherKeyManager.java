/*
 * Keeps one process-wide CipherKeyManager that owns a 128-bit symmetric key (aesKey), that key
 * wrapped with a public key, and a stored string value, all kept in cachePrefs. The constructor
 * first restores cachedValues, then fills in whatever is missing: it wraps an existing key,
 * generates and wraps a new one, or, when no public key is saved, clears cachePrefs, fetches the
 * key over HTTP into configPrefs and retries. init must run before getInstance. Afterwards,
 * encrypt uses aesKey, and callers read the wrapped key and stored value through the getters.
 */
package com.meizu.cloud.pushsdk.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H9f1e9d89;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class CipherKeyManager {
    /**
     * Monitor for the second null check in init, so concurrent first calls build only one
     * instance.
     */
    private static final Object LOCK = new Object();
    /**
     * Written once by init and read by getInstance without taking LOCK.
     */
    private static CipherKeyManager instance;
    /**
     * Holds the generated key, its wrapped form and the stored value; cleared all at once when no
     * public key can be loaded.
     */
    private final SharedPreferences cachePrefs;
    private PublicKey publicKey;
    /**
     * Holds the Base64 (NO_WRAP) X.509 public key that fetchRemoteConfig writes and loadPublicKey
     * reads.
     */
    private final SharedPreferences configPrefs;

    private byte[] aesKey;
    private byte[] aesKeyBase64;
    /**
     * aesKey encrypted with publicKey; the Base64 form below is what is persisted and exposed.
     */
    private byte[] encryptedKey;
    private byte[] encryptedKeyBase64;
    private long lastSyncTime = 0;
    private byte[] storedValue;

    /**
     * Reads one byte at a time until -1 and decodes with the platform default charset; an
     * IOException mid-read returns null, which callers treat like an empty body through
     * TextUtils.isEmpty.
     */
    private String readStream(InputStream inputStream) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        String str = null;
        try {
            try {
                while (true) {
                    int readByte = inputStream.read();
                    if (readByte == -1) {
                        break;
                    } else {
                        bo.write(readByte);
                    }
                }
                str = bo.toString();
            } catch (IOException ignored) {
            }
            return str;
        } finally {
            try {
                bo.close();
            } catch (IOException ignored) {
            }
        }
    }

    private CipherKeyManager(Context context) {
        this.cachePrefs = context.getSharedPreferences(H9f1e9d89._se_v1("").intern(), Context.MODE_PRIVATE);
        this.configPrefs = context.getSharedPreferences(H9f1e9d89._se_v1("").intern(), Context.MODE_PRIVATE);
        Integer.parseInt(this.cachePrefs.getString(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern()));
        this.cachePrefs.getLong(H9f1e9d89._se_v1("").intern(), 0L);
        loadCachedValues();
        byte[] currentAesKey = this.aesKey;
        // A cached key that already has a wrapped form needs no further work; the constructor ends
        // here.
        if (currentAesKey != null && currentAesKey.length != 0) {
            byte[] currentEncryptedKey = this.encryptedKey;
            // The key exists but its wrapped form is missing, so the same key is kept and only
            // wrapped again; without a public key both stay as loaded.
            if (currentEncryptedKey == null || currentEncryptedKey.length == 0) {
                this.publicKey = loadPublicKey(context);
                if (this.publicKey != null) {
                    encryptAesKey();
                    return;
                }
                return;
            }
            return;
        }
        // No cached key: generate a new one, provided a public key is already saved.
        this.publicKey = loadPublicKey(context);
        if (this.publicKey != null) {
            setupKeys();
            return;
        }
        // Clears the persisted entries, but storedValue, already read into memory by
        // loadCachedValues, stays set for this instance.
        this.cachePrefs.edit().clear().apply();
        try {
            // Blocking network call; if it throws, publicKey and aesKey stay null and the instance
            // is still created, so encrypt returns null for the rest of the process.
            fetchRemoteConfig();
            this.publicKey = loadPublicKey(context);
            if (this.publicKey != null) {
                setupKeys();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Never creates the instance; it throws IllegalStateException until init has run.
     */
    public static CipherKeyManager getInstance() {
        CipherKeyManager cipherKeyManager = instance;
        if (cipherKeyManager != null) {
            return cipherKeyManager;
        }
        throw new IllegalStateException(H9f1e9d89._se_v1("").intern());
    }

    /**
     * Only the first call's context is used; later calls return without effect.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CipherKeyManager(context);
                }
            }
        }
    }

    /**
     * An empty or missing preference gives null, and so do algorithm or key-spec errors, which the
     * constructor treats as no public key.
     */
    private PublicKey loadPublicKey(Context context) {
        logDebug(H9f1e9d89._se_v1("").intern());
        String publicKey = this.configPrefs.getString(H9f1e9d89._se_v1("").intern(), "");
        if (!TextUtils.isEmpty(publicKey)) {
            try {
                byte[] decode = Base64.decode(publicKey, Base64.NO_WRAP);
                return KeyFactory.getInstance(H9f1e9d89._se_v1("").intern()).generatePublic(new X509EncodedKeySpec(decode));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private void logDebug(String str) {
        DebugLogger.d(H9f1e9d89._se_v1("").intern(), str);
    }

    private void logError(String msg) {
        DebugLogger.e(H9f1e9d89._se_v1("").intern(), msg);
    }

    /**
     * A malformed URL returns quietly with nothing stored, while IOExceptions from the connection
     * reach the constructor after the finally block has run.
     */
    private void fetchRemoteConfig() throws IOException {
        URL url;
        try {
            url = new URL(H9f1e9d89._se_v1("").intern());
        } catch (MalformedURLException e) {
            return;
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);
        conn.setUseCaches(false);
        try {
            conn.setRequestMethod(H9f1e9d89._se_v1("").intern());
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        conn.setRequestProperty(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
        InputStream in = null;
        try {
            // Sends the request; the body is then read whatever status comes back.
            int responseCode = conn.getResponseCode();
            logDebug(H9f1e9d89._se_v1("").intern() + responseCode);
            in = conn.getInputStream();
            if (in != null) {
                String msg = readStream(in);
                logDebug(H9f1e9d89._se_v1("").intern() + msg);
                if (!TextUtils.isEmpty(msg)) {
                    try {
                        JSONObject jsonData = new JSONObject(msg);
                        int code = jsonData.getInt(H9f1e9d89._se_v1("").intern());
                        // This 200 is a field of the JSON body, checked separately from the HTTP
                        // status; only then is the key string saved.
                        if (code == 200) {
                            String signPublicKey = jsonData.getString(H9f1e9d89._se_v1("").intern());
                            SharedPreferences.Editor editor = this.configPrefs.edit();
                            editor.putString(H9f1e9d89._se_v1("").intern(), signPublicKey);
                            editor.apply();
                        }
                    } catch (Exception e) {
                        logError(H9f1e9d89._se_v1("").intern() + e.getMessage());
                    }
                }
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            // Runs on every exit after the connection is opened, including exceptions from
            // getResponseCode.
            conn.disconnect();
        }
    }

    /**
     * Empty entries leave their fields null, which the constructor reads as the value being
     * missing.
     */
    private void loadCachedValues() {
        logDebug(H9f1e9d89._se_v1("").intern());
        String storedMsg = this.cachePrefs.getString(H9f1e9d89._se_v1("").intern(), "");
        logDebug(H9f1e9d89._se_v1("").intern() + storedMsg);
        if (!TextUtils.isEmpty(storedMsg)) {
            this.storedValue = storedMsg.getBytes();
        }
        String key = this.cachePrefs.getString(H9f1e9d89._se_v1("").intern(), "");
        logDebug(H9f1e9d89._se_v1("").intern() + key);
        if (!TextUtils.isEmpty(key)) {
            this.encryptedKeyBase64 = key.getBytes();
            this.encryptedKey = Base64.decode(this.encryptedKeyBase64, Base64.NO_WRAP);
        }
        String key2 = this.cachePrefs.getString(H9f1e9d89._se_v1("").intern(), "");
        logDebug(H9f1e9d89._se_v1("").intern());
        if (!TextUtils.isEmpty(key2)) {
            this.aesKeyBase64 = key2.getBytes();
            this.aesKey = Base64.decode(this.aesKeyBase64, Base64.NO_WRAP);
            logDebug(H9f1e9d89._se_v1("").intern());
        }
    }

    /**
     * Order matters: encryptAesKey reads aesKey, so the key must be generated first.
     */
    private void setupKeys() {
        generateAesKey();
        encryptAesKey();
    }

    private void generateAesKey() {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance(H9f1e9d89._se_v1("").intern());
            // 128 bits gives a 16-byte key; encrypt also passes these same bytes as the IV, so the
            // IV length equals the key length.
            keyGen.init(128);
            this.aesKey = keyGen.generateKey().getEncoded();
            this.aesKeyBase64 = Base64.encode(this.aesKey, Base64.NO_WRAP);
            logDebug(H9f1e9d89._se_v1("").intern());
            SharedPreferences.Editor editor = this.cachePrefs.edit();
            editor.putString(H9f1e9d89._se_v1("").intern(), new String(this.aesKeyBase64));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs publicKey and aesKey set; mode 1 is Cipher.ENCRYPT_MODE, and any listed exception
     * leaves encryptedKey and its preference unchanged.
     */
    private void encryptAesKey() {
        try {
            Cipher cipher = Cipher.getInstance(H9f1e9d89._se_v1("").intern());
            cipher.init(1, this.publicKey);
            this.encryptedKey = cipher.doFinal(this.aesKey);
            this.encryptedKeyBase64 = Base64.encode(this.encryptedKey, Base64.NO_WRAP);
            logDebug(H9f1e9d89._se_v1("").intern() + new String(this.encryptedKeyBase64));
            SharedPreferences.Editor editor = this.cachePrefs.edit();
            editor.putString(H9f1e9d89._se_v1("").intern(), new String(this.encryptedKeyBase64));
            editor.apply();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces both the in-memory bytes and the persisted string; a null value throws
     * NullPointerException before anything is written.
     */
    public void setStoredValue(String value) {
        this.storedValue = value.getBytes();
        SharedPreferences.Editor editor = this.cachePrefs.edit();
        editor.putString(H9f1e9d89._se_v1("").intern(), new String(this.storedValue));
        editor.apply();
    }

    /**
     * Returns raw ciphertext bytes, not Base64, or null when no key is loaded, when data is null
     * or empty, or when any listed cipher exception occurs.
     */
    public byte[] encrypt(byte[] data) {
        byte[] currentAesKey = this.aesKey;
        if (currentAesKey != null && currentAesKey.length != 0) {
            if (data == null || data.length == 0) {
                logError(H9f1e9d89._se_v1("").intern());
                return null;
            }
            logDebug(H9f1e9d89._se_v1("").intern() + new String(Base64.encode(data, Base64.NO_WRAP)));
            logDebug(H9f1e9d89._se_v1("").intern());
            try {
                Cipher cipher = Cipher.getInstance(H9f1e9d89._se_v1("").intern());
                SecretKeySpec keySpec = new SecretKeySpec(this.aesKey, H9f1e9d89._se_v1("").intern());
                // the AES key doubles as the IV
                IvParameterSpec iv = new IvParameterSpec(this.aesKey);
                cipher.init(1, keySpec, iv);
                byte[] result = cipher.doFinal(data);
                logDebug(H9f1e9d89._se_v1("").intern() + new String(Base64.encode(result, Base64.NO_WRAP)));
                logDebug(H9f1e9d89._se_v1("").intern());
                return result;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
                return null;
            } catch (InvalidKeyException e) {
                e.printStackTrace();
                return null;
            } catch (BadPaddingException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
                return null;
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
                return null;
            }
        }
        logError(H9f1e9d89._se_v1("").intern());
        return null;
    }

    /**
     * Returns the field's own array, or null if wrapping never succeeded.
     */
    public byte[] getEncryptedKeyBase64() {
        return this.encryptedKeyBase64;
    }

    /**
     * Null until a value has been loaded from cachePrefs or set through setStoredValue.
     */
    public byte[] getStoredValue() {
        return this.storedValue;
    }
}
