/*
 * Keeps per-package push values in one private SharedPreferences file, each under a key made of
 * the package name, a dot and the value's name. Setters write with apply(), so the disk write
 * happens in the background while later reads in the process see the new value at once. Getters
 * fall back to null, 0, false or true when a key is absent. The has methods tell a stored switch
 * apart from that default.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

// Push state kept per package in the app's shared preferences.
public class PushSettings {
    /**
     * All packages share this one file; only the package prefix in the key keeps their values
     * apart.
     */
    private static final String PREFS_NAME = "push_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * For example, "com.example.app" and "regId" give "com.example.app.regId"; a null package name
     * gives "null.regId" through string concatenation.
     */
    private static String key(String packageName, String name) {
        return packageName + "." + name;
    }

    public static void setPushId(Context context, String pushId, String packageName) {
        prefs(context).edit().putString(key(packageName, "pushId"), pushId).apply();
    }

    /**
     * The expiry is stored as an int, and no getter for it is defined here.
     */
    public static void setExpireTime(Context context, int expireTime, String packageName) {
        prefs(context).edit().putInt(key(packageName, "expireTime"), expireTime).apply();
    }

    public static void saveRegId(Context context, String regId, String packageName) {
        prefs(context).edit().putString(key(packageName, "regId"), regId).apply();
    }

    /**
     * Null when no regId was ever saved for the package.
     */
    public static String getRegId(Context context, String packageName) {
        return prefs(context).getString(key(packageName, "regId"), null);
    }

    public static void saveRegIdFlag(Context context, int flag, String packageName) {
        prefs(context).edit().putInt(key(packageName, "regIdFlag"), flag).apply();
    }

    public static void setAlias(Context context, String packageName, String alias) {
        prefs(context).edit().putString(key(packageName, "alias"), alias).apply();
    }

    public static String getAppId(Context context, String packageName) {
        return prefs(context).getString(key(packageName, "appId"), null);
    }

    public static void setAppId(Context context, String packageName, String appId) {
        prefs(context).edit().putString(key(packageName, "appId"), appId).apply();
    }

    /**
     * False until setRefreshPending stores true for the package.
     */
    public static boolean isRefreshPending(Context context, String packageName) {
        return prefs(context).getBoolean(key(packageName, "refreshPending"), false);
    }

    public static void setRefreshPending(Context context, String packageName, boolean pending) {
        prefs(context).edit().putBoolean(key(packageName, "refreshPending"), pending).apply();
    }

    // The time an ad package was stored; read back by getAdPackageTime.
    public static void setPackageTimestamp(Context context, String packageName, long timestamp) {
        prefs(context).edit().putLong(key(packageName, "timestamp"), timestamp).apply();
    }

    /**
     * Reads the key that setPackageTimestamp writes, and gives 0 when nothing was stored for the
     * package.
     */
    public static long getAdPackageTime(Context context, String packageName) {
        return prefs(context).getLong(key(packageName, "timestamp"), 0L);
    }

    /**
     * Needed because isNotificationMessageSwitchOn gives true both for a stored true and for a
     * missing key; contains tells the two apart.
     */
    public static boolean hasNotificationMessageSwitch(Context context, String packageName) {
        return prefs(context).contains(key(packageName, "notificationSwitch"));
    }

    public static boolean isNotificationMessageSwitchOn(Context context, String packageName) {
        // The switch counts as on until false is stored.
        return prefs(context).getBoolean(key(packageName, "notificationSwitch"), true);
    }

    public static void setNotificationMessageSwitch(Context context, String packageName, boolean on) {
        prefs(context).edit().putBoolean(key(packageName, "notificationSwitch"), on).apply();
    }

    /**
     * Same as the notification switch: contains tells a stored value from the default true of
     * isThroughMessageSwitchOn.
     */
    public static boolean hasThroughMessageSwitch(Context context, String packageName) {
        return prefs(context).contains(key(packageName, "throughSwitch"));
    }

    public static boolean isThroughMessageSwitchOn(Context context, String packageName) {
        return prefs(context).getBoolean(key(packageName, "throughSwitch"), true);
    }

    public static void setThroughMessageSwitch(Context context, String packageName, boolean on) {
        prefs(context).edit().putBoolean(key(packageName, "throughSwitch"), on).apply();
    }
}
