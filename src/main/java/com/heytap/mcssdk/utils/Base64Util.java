package com.heytap.mcssdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

// Decodes the Base64 values of the push app's extras.
public class Base64Util {
    // Null stays null; a value that is not Base64 throws IllegalArgumentException.
    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
