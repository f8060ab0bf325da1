package com.xiaomi.push;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

// Random ids and UTF-8 conversion.
public class am {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom random = new SecureRandom();

    // A random id of the given length.
    public static String a(int length) {
        StringBuilder sb = new StringBuilder(length);
        for(int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String b(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static byte[] c(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
