package com.huawei.updatesdk.a.a;

import com.huawei.updatesdk.log.UpdateLog;

/**
 * The update log under its short name.
 */
public class a extends UpdateLog {
    public static void a(String tag, String msg) {
        logInfo(tag, msg);
    }
}
