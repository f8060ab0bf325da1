package com.huawei.updatesdk.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import unnamed.DigestUtils;

/**
 * Facts about installed packages.
 */
public class PackageUtils {
    /** SHA-256 of the package's signing certificate in hex, null when it cannot be read. */
    public static String getPackageSignature(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            return DigestUtils.toHexString(MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray()), false);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** True when the package is installed and may be asked (the strategy is not local only). */
    public static boolean isValidPackage(Context context, String packageName, boolean localOnly) {
        if (localOnly || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
