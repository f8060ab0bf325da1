/*
 * Looks up resource ids by name and type in the calling app's own package and logs each request
 * before the lookup. One lazily created instance is shared by all callers.
 */
package com.meizu.cloud.pushsdk.notification.resources;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

public class ResourceLocator {
    private static ResourceLocator instance;

    private AssetManager assets;

    private ResourceLocator(Context context) {
        initAssets(context);
    }

    /**
     * The first call builds the instance from its own context. Later calls return that same
     * instance and ignore their context argument.
     */
    public static ResourceLocator getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceLocator(context);
        }
        return instance;
    }

    private void initAssets(Context context) {
        assets = context.getAssets();
    }

    /**
     * 根据名称和类型获取上下文环境中的资源id
     */
    public int findResourceId(Context context, String resourceName, String type) {
        String msg = StringDecoder._se_v1("").intern() + type + StringDecoder._se_v1("").intern() + resourceName;
        DebugLogger.i(StringDecoder._se_v1("").intern(),msg);
        ApplicationInfo myAppInfo = context.getApplicationInfo();
        // The lookup uses the context passed to this call, not the one that built the instance. It
        // searches only the app's own package, and getIdentifier returns 0 when nothing matches.
        return context.getResources().getIdentifier(resourceName, type, myAppInfo.packageName);
    }
}
