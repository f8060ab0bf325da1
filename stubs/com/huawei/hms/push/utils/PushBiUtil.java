package com.huawei.hms.push.utils;

import android.content.Context;

import com.huawei.hms.common.internal.ResponseErrorCode;

/**
 * Stand-in for the push SDK's analytics report (an outside service): it records
 * nothing and sends nothing.
 */
public class PushBiUtil {
    public static void reportExit(Context context, String uri, ResponseErrorCode responseErrorCode) {
    }
}
