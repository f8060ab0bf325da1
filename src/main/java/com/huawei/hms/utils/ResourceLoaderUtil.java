/*
 * Resolves resource ids and strings in the app's own package by name, through a context stored
 * once in a static field. setContext must run before any lookup; otherwise context is null and
 * every lookup throws NullPointerException.
 */
package com.huawei.hms.utils;

import android.content.Context;
import android.content.res.Resources;

import com.huawei.hms.support.log.HMSLog;

/**
 * Looks up resources of the app by name.
 */
public class ResourceLoaderUtil {
    public static Context context;

    public static void setContext(Context ctx) {
        // Stores the application context rather than the one passed in.
        context = ctx.getApplicationContext();
    }

    public static int getIdentifier(String name, String type) {
        // Resources.getIdentifier returns 0 when the package has no resource of that name and
        // type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getIdId(String name) {
        return getIdentifier(name, "id");
    }

    /** The string of that name, null when the app has none. */
    public static String getString(String name) {
        try {
            // An unknown name gives id 0, which getString rejects with NotFoundException, so the
            // lookup ends in the null return below.
            return context.getResources().getString(getStringId(name));
        } catch (Resources.NotFoundException e) {
            HMSLog.e("ResourceLoaderUtil", "no string " + name);
            return null;
        }
    }
}
