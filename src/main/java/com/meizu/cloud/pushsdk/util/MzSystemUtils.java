package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Answers about the device: system version, region, packages, screen state, paths.
public class MzSystemUtils {

    // Major version of a build display of the form "<name> <major>.<minor>...", else -1.
    public static int getFlymeVersion() {
        Matcher matcher = Pattern.compile("^[A-Za-z]+ (\\d+)\\.").matcher(String.valueOf(Build.DISPLAY));
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
    }

    // A device set up for a region other than mainland China.
    public static boolean isOverseas() {
        return !Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry());
    }

    public static String getDocumentsPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        return dir != null ? dir.getAbsolutePath() : context.getFilesDir().getAbsolutePath();
    }

    // The package that hosts the push service; without a system push app, the app itself.
    public static String getMzPushServicePackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInteractive(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }
}
