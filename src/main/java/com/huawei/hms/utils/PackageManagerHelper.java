package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package manager queries.
 */
public class PackageManagerHelper {
    public final PackageManager packageManager;

    public PackageManagerHelper(Context context) {
        packageManager = context.getPackageManager();
    }

    /** Version code of an installed package, 0 when it is not installed. */
    public int getPackageVersionCode(String packageName) {
        try {
            return packageManager.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
