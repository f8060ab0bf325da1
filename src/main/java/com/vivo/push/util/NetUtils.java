package com.vivo.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.model.ClientConfig;

// What the phone says about the push service and the packages that use it.
public final class NetUtils {
    private static final String TAG = "PushNet";

    private NetUtils() {
    }

    // The stored push service, if it is still installed.
    public static ClientConfig getClientConfig(Context context) {
        ClientConfig config = ClientConfigManagerImpl.getInstance(context).getClientConfig();
        if (config == null || getApplicationInfo(context, config.getTargetPackage()) == null) {
            BaseLogger.d(TAG, "no push service");
            return null;
        }
        return config;
    }

    // 1 when the id names an installed package, 0 for an app id.
    public static int getClientType(Context context, String id) {
        return getApplicationInfo(context, id) != null ? 1 : 0;
    }

    // A package may show pushes while it is installed and enabled.
    public static boolean isAllowed(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        return info != null && info.enabled;
    }

    static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
