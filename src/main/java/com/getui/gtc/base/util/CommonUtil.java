package com.getui.gtc.base.util;

import android.app.Application;
import android.content.Context;

import com.getui.gtc.base.GtcProvider;

public final class CommonUtil {
    /**
     * True when the context is set and this process is named after the package.
     */
    public static boolean isMainProcess() {
        Context context = GtcProvider.context();
        return context != null && context.getPackageName().equals(Application.getProcessName());
    }
}
