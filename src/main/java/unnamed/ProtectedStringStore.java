/*
 * Reads string preferences whose stored values are encrypted, and decrypts them with a key rebuilt
 * at construction. The constructor reads four stored entries and passes their Base64-decoded bytes
 * to AesKeyBuilder. If any of those entries is absent, the store instead returns stored values
 * unchanged. Otherwise getString reads the raw entry through the parent class, decrypts it and
 * caches the plaintext per key under a lock.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class ProtectedStringStore extends StringStore {
    /**
     * With keysLoaded true, a null key makes getString log and return the default for every key.
     */
    public SecretKey secretKey;
    public final Map<String, String> cache = new HashMap<String, String>();
    public final Object lock = new Object();
    /**
     * Turns false only when one of the four key entries is missing, which switches getString to
     * plain reads.
     */
    public boolean keysLoaded = true;

    public ProtectedStringStore(Context context, String prefsName) {
        super(context, prefsName);

        try {
            String e = this.readRaw(StringDecoder._se_v1("").intern());
            String salt = this.readRaw(StringDecoder._se_v1("").intern());
            String iv = this.readRaw(StringDecoder._se_v1("").intern());
            String ePwd = this.readRaw(StringDecoder._se_v1("").intern());

            if (e != null && salt != null && iv != null && ePwd != null) {
                this.secretKey = AesKeyBuilder.buildKey(
                        Base64Decoder.decode(e),
                        Base64Decoder.decode(salt),
                        Base64Decoder.decode(iv),
                        Base64Decoder.decode(ePwd)
                );
            } else {
                this.keysLoaded = false;
            }
        } catch (NoSuchAlgorithmException | InvalidKeySpecException ex) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            this.secretKey = null;
        }

    }

    /**
     * Calls the parent's getString so this class's override is bypassed, avoiding decryption and
     * recursion; absent keys yield null.
     */
    private String readRaw(String key) {
        return super.getString(key, null);
    }

    public static byte[] decrypt(SecretKey key, byte[] msgAndIv) throws GeneralSecurityException {
        if (key != null && msgAndIv != null) {
            // Layout: one leading byte, a 16-byte IV, then the ciphertext.
            byte[] iv = Arrays.copyOfRange(msgAndIv, 1, 17);

            Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, key, new IvParameterSpec(iv));
            // Ciphertext starts after the leading byte and the IV: for a 49-byte input, the offset
            // is 17 and the length is 32.
            return cipher.doFinal(msgAndIv, iv.length + 1, msgAndIv.length - iv.length - 1);
        } else {
            throw new NullPointerException(StringDecoder._se_v1("").intern());
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        if (!this.keysLoaded) {
            // Without key material, the stored text comes back as is, or the default if it is
            // absent.
            key = this.readRaw(key);
            return key != null?key:defaultValue;
        } else if (this.secretKey == null) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return defaultValue;
        } else {
            synchronized(this.lock) {
                // A hit skips both storage and decryption; entries are never removed, so later
                // storage changes for a cached key are not seen.
                String cr = this.cache.get(key);
                if (cr != null) {
                    return cr;
                } else {
                    String eBytes = this.readRaw(key);
                    if (eBytes == null) {
                        // Absent entries are not cached, so each such call reads storage again.
                        return defaultValue;
                    } else {
                        try {
                            byte[] e = decrypt(this.secretKey, Base64Decoder.decode(eBytes));
                            String e1 = new String(e, StringDecoder._se_v1("").intern());
                            this.cache.put(key, e1);
                            return e1;
                        } catch (GeneralSecurityException | UnsupportedEncodingException ex) {
                            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                            return defaultValue;
                        }
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        // Shows only the key's hash code, never the key bytes.
        return StringDecoder._se_v1("").intern() + Objects.hashCode(this.secretKey) + StringDecoder._se_v1("").intern() + this.keysLoaded + "";
    }
}
