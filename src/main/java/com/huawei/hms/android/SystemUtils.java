/*
 * isTVDevice masks the system configuration's uiMode to its type bits and reports whether they
 * equal the television type.
 */
package com.huawei.hms.android;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Device facts.
 */
public class SystemUtils {
    public static boolean isTVDevice() {
        int uiMode = Resources.getSystem().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
