/*
 * Helpers for the upgrade flow. getNetStatus maps the active network to 0, 1 or 2, the codes that
 * network listeners compare against 0. installApk checks the file and its MD5, then starts the
 * installer on the content URI that ApkProvider builds.
 */
package com.tencent.bugly.beta.global;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.tencent.bugly.proguard.FileDigest;

import java.io.File;

// Network state and APK install.
public class BetaUtils {
    // 0 without network, 1 on Wi-Fi, 2 on another network.
    public static int getNetStatus(Context context) {
        // A missing connectivity service is treated like no network and gives 0.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, mobile for example, gives 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    // Starts the installer for the APK when its MD5 matches; false otherwise.
    public static boolean installApk(Context context, File apk, String md5) {
        // A null or empty md5 skips the digest check. Otherwise an unreadable file, whose digest
        // comes back null, fails the comparison and returns false.
        if (apk == null || !apk.exists() || (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(FileDigest.hexDigest(apk, "MD5")))) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(ApkProvider.uri(context, apk), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        return true;
    }
}
