/*
 * Wraps ReportInfo so callers add a requested service name with a(String) and get the report as
 * JSON text with c(); the constructor hands its arguments straight to ReportInfo.
 */
package com.huawei.hms.framework.network.grs.c.b;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.report.ReportInfo;

/**
 * The report info under its short names.
 */
public class c extends ReportInfo {
    public c(GrsBaseInfo grsBaseInfo, Context context) {
        super(grsBaseInfo, context);
    }

    public void a(String name) {
        addName(name);
    }

    public String c() {
        return toJson();
    }
}
