package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

/**
 * String helpers.
 */
public class StringUtils {
    public static String byte2Str(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The message with its digits masked, for reports. */
    public static String anonymizeMessage(String msg) {
        return msg == null ? "" : msg.replaceAll("[0-9]", "*");
    }
}
