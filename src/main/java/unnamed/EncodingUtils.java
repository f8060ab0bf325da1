package unnamed;

/**
 * Base64 decoding of signatures; null for text that is not Base64.
 */
public class EncodingUtils {
    public static byte[] decode(String str) {
        return Base64Util.decode(str);
    }
}
