package com.igexin.base.util;

import android.content.Context;

public final class InvokeUtil {

    // the running application, asked of the framework by reflection; null when there is none
    public static Context findAppContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
