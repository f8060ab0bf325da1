/*
 * Looks up an Android system property by reflection on the hidden SystemProperties class, falling
 * back to the caller's default whenever that lookup fails.
 */
package com.huawei.updatesdk.security.check;

/**
 * Reads a system property of the device.
 */
public class CipherUtil {
    public static String get(String key, String defValue) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, defValue);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Any reflective or runtime failure yields the default instead of an exception.
            return defValue;
        }
    }
}
