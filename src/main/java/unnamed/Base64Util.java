package unnamed;

import android.util.Base64;

/**
 * Base64 decoding; null for text that is not Base64.
 */
public class Base64Util {
    public static byte[] decode(String str) {
        try {
            return Base64.decode(str, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
