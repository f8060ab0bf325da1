package com.heytap.mcssdk.utils;

public class Utils {
    // 0 when the text is not a number.
    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
