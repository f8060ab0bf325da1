/*
 * Builds a string from the host app's package name and version name, a fixed separator and the
 * device brand. The string is cached in a static field, and later calls return it without querying
 * the package manager.
 */
package com.huawei.updatesdk.b.g;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

public final class a {

    private static String cachedUserAgent = null;

    // Builds and caches a string from the package name, version name and device brand.
    public static String a() {
        if (cachedUserAgent != null) {
            return cachedUserAgent;
        }
        Context context = com.huawei.updatesdk.a.b.a.a.c().a();
        try {
            String packageName = context.getPackageName();
            // Flags 0 request only basic package info, which includes versionName.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                // The version is appended with no separator. For example, package
                // "com.example.app" with version "1.2" gives "com.example.app1.2", then the
                // separator and the brand.
                packageName = packageName + packageInfo.versionName;
            }
            String brand = Build.BRAND;
            // An empty brand is replaced by a fixed fallback so the brand part is never blank.
            if (TextUtils.isEmpty(brand)) {
                brand = StringDecoder._se_v1("").intern();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(packageName);
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(brand);
            return cachedUserAgent = sb.toString();
        } catch (Exception e) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecoder._se_v1("").intern());
            sb2.append(e.toString());
            String message = sb2.toString();
            com.huawei.updatesdk.a.a.c.a.a.a.b(StringDecoder._se_v1("").intern(), message);
            return null;
        }
    }
}
