/*
 * Builds a user-agent string from the package name, the app version name, the OS release and the
 * device model. It also fills in a fixed default value and a channel that falls back to a fixed
 * string when empty. getUserAgent only delegates to buildUserAgent, which reads the version
 * through getAppVersionName.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.framework.common.Logger;

import java.util.Locale;

public class AppInfoUtils {
    public static String getDefaultValue() {
        return H9f1e9d89._se_v1("").intern();
    }

    public static String getAppVersionName(Context context) {
        // Yields an empty string for a null context or when the package manager cannot find this
        // package; otherwise versionName, which PackageInfo may leave null.
        if (context == null) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(H9f1e9d89._se_v1("").intern(), "", e);
        }
        return "";
    }

    public static String buildUserAgent(Context context, String type, String channel) {
        // Without a context only the type and the default value go into the format; package,
        // version, OS and device are left out.
        if (context == null) {
            return String.format(Locale.ROOT, type + H9f1e9d89._se_v1("").intern(), getDefaultValue());
        }
        String packageName = context.getPackageName();
        String appVersionName = getAppVersionName(context);
        String osVersion = Build.VERSION.RELEASE;
        String deviceName = Build.MODEL;
        // Arguments fill the format in order: package name, version name, OS release, device
        // model, default value, then channel.
        return String.format(Locale.ROOT,
                H9f1e9d89._se_v1("").intern() + type
                        + H9f1e9d89._se_v1("").intern(),
                packageName, appVersionName, osVersion, deviceName, getDefaultValue(),
                TextUtils.isEmpty(channel) ? H9f1e9d89._se_v1("").intern() : channel);
    }

    /**
     * get user agent
     */
    public static String getUserAgent(Context context, String type, String channel) {
        return buildUserAgent(context, type, channel);
    }
}
