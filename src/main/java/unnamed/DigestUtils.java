/*
 * Turns each byte into two hex digits; masking with 0xff makes -1 print as "ff" rather than a
 * sign-extended value.
 */
package unnamed;

/**
 * Hex text of digests.
 */
public class DigestUtils {
    public static String toHexString(byte[] bytes, boolean upperCase) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
