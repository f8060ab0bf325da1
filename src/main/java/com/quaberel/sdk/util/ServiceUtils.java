/*
 * Two PackageManager helpers. One resolves a fixed service intent and, on success, stores the
 * resolved service's package and class names in CoreGlobals. The other loads the app's label
 * string. Each turns any Throwable into a failure value: false or an empty string.
 */
package com.quaberel.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import apkmanager.stringen.v1.StringDecoder;

import com.quaberel.sdk.core.CoreGlobals;

public final class ServiceUtils {
    public static boolean cacheServiceInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ResolveInfo info = packageManager.resolveService(new Intent(StringDecoder._se_v1("").intern()), 64);
            if(info != null) {
                ServiceInfo serviceInfo = info.serviceInfo;
                // CoreGlobals is written only on a match, so a false return leaves earlier values
                // untouched.
                CoreGlobals.servicePackageName = serviceInfo.packageName;
                CoreGlobals.serviceClassName = serviceInfo.name;
                return true;
            }
            else {
                return false;
            }
        }
        catch(Throwable e) {
            return false;
        }
    }

    public static String getAppLabel(Context context) {
        try {
            // A labelRes of 0 makes getString throw, which yields the empty string.
            int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        }
        catch(Throwable ex) {
            return "";
        }
    }
}
