package com.igexin.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

// Byte helpers: Base64 text forms of bytes and strings, and byte comparison.
public final class ByteUtil {

    // the bytes as Base64 text bytes, for a file; null for null
    public static byte[] transform(byte[] data) {
        return data == null ? null : Base64.encode(data, Base64.NO_WRAP);
    }

    // the text after the prefix, as Base64 text; "" for null text
    public static String transformText(String text, String prefix) {
        if (text == null) {
            return "";
        }
        String value = prefix == null ? text : prefix + text;
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    // whether both hold the same bytes
    public static boolean check(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }
}
