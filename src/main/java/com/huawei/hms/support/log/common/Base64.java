package com.huawei.hms.support.log.common;

/**
 * Base64 decoding for the HMS code.
 */
public class Base64 {
    /** Decodes a Base64 string; null when it is not valid Base64. */
    public static byte[] decode(String str) {
        try {
            return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
