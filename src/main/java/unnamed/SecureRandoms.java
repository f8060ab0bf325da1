/*
 * Produces random bytes either straight from a platform SecureRandom or from an AES-256 CTR DRBG
 * seeded by one. The platform random is the strong instance on API 26 and later and a named
 * algorithm before that. The static useFallbackRandom flag selects the DRBG route. The static
 * logFailure flag limits DRBG build errors to one log entry.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import apkmanager.stringen.v1.H9f1e9d89;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;

public class SecureRandoms {

    public static SecureRandom newSecureRandom() {

        String tag = H9f1e9d89._se_v1("").intern();
        TaggedLog.debug(tag, H9f1e9d89._se_v1("").intern());

        // This stays null if getInstance throws NoSuchAlgorithmException, so null can be returned.
        SecureRandom systemRandom = null;

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                systemRandom = SecureRandom.getInstanceStrong();
            } else {
                systemRandom = SecureRandom.getInstance(H9f1e9d89._se_v1("").intern());
            }

            AESEngine cipher = new AESEngine();

            // The 32 bytes go to buildCTR as its nonce, while the system random also serves as the
            // builder's entropy source.
            byte[] seed = new byte[32];
            systemRandom.nextBytes(seed);

            return new SP800SecureRandomBuilder(systemRandom, true)
                    .setEntropyBitsRequired(384)
                    .buildCTR(cipher, 256, seed, false);


        } catch (NoSuchAlgorithmException e) {
            TaggedLog.error(tag, H9f1e9d89._se_v1("").intern());
        } catch (Throwable e) {
            // Falls back to the system random; the failure is only logged once.
            if (SecureRandoms.logFailure) {
                TaggedLog.error(tag, H9f1e9d89._se_v1("").intern() + e.getMessage() + H9f1e9d89._se_v1("").intern());
                SecureRandoms.logFailure = false;
            }
        }

        // Returns the undecorated system random if the DRBG build failed, or null if no algorithm
        // was found.
        return systemRandom;
    }

    public static byte[] getRandomBytes(int length) {
        SecureRandom secureRandom = newSecureRandom();
        // A null random yields an empty array instead of one of the requested length, so callers
        // should check the length.
        if (secureRandom == null) return new byte[0];
        byte[] raw = new byte[length];
        secureRandom.nextBytes(raw);
        return raw;
    }

    /**
     * Cleared after the first logged DRBG failure, so later failures stay silent.
     */
    public static boolean logFailure = true;

    public static boolean useFallbackRandom = false;

    public static byte[] nextRandomBytes(int aLength) {
        // When the flag is false, bytes come directly from the system random and no DRBG is built.
        if (!useFallbackRandom) {
            byte[] result = new byte[aLength];
            try {
                SecureRandom random;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    random = SecureRandom.getInstanceStrong();
                } else {
                    random = SecureRandom.getInstance(H9f1e9d89._se_v1("").intern());
                }
                random.nextBytes(result);
                return result;
            } catch (NoSuchAlgorithmException e) {
                Log.e(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
                // A missing algorithm gives an empty array, not length bytes.
                return new byte[0];
            }
        }
        return getRandomBytes(aLength);
    }

    public static String randomHexString(final int aLength) {
        return Base64Codec.encode(nextRandomBytes(aLength));
    }
}
