package com.huawei.updatesdk.a.a.c.a.a;

import com.huawei.updatesdk.log.UpdateLog;

/**
 * The update log under its other short name: a is info, b is error.
 */
public class a extends UpdateLog {
    public static void a(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void b(String tag, String msg) {
        logError(tag, msg);
    }
}
