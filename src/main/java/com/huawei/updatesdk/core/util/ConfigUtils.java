/*
 * Reads one string from the app's own manifest meta-data by key.
 */
package com.huawei.updatesdk.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads an address that the app configures in its manifest meta-data.
 */
public class ConfigUtils {
    public static String getConfigUrl(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null comes back when the app declares no meta-data, when the key is absent or not a
            // string, and when the package lookup fails.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
