/*
 * Makes random alphanumeric ids with one shared SecureRandom and converts between strings and
 * UTF-8 bytes.
 */
package com.xiaomi.push;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

// Random ids and UTF-8 conversion.
public class StringUtils {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom random = new SecureRandom();

    // A random id of the given length.
    public static String randomId(int length) {
        StringBuilder sb = new StringBuilder(length);
        for(int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 in CHARS; randomId(0) returns an empty
            // string, and a negative length throws when the StringBuilder is created.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String fromUtf8(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static byte[] toUtf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
