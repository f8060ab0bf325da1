/*
 * Compares the running SDK level with the level at which each feature appears.
 */
package com.meizu.cloud.pushsdk.util;

import android.os.Build;

// Platform features by SDK level.
public class MinSdkChecker {

    public static boolean isSupportNotificationChannel() {
        // True on Android 8.0, API 26, and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isSupportSetDrawableSmallIcon() {
        // True on Android 6.0, API 23, and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
