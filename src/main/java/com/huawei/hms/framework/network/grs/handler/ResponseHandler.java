package com.huawei.hms.framework.network.grs.handler;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.report.ReportInfo;
import com.huawei.hms.framework.network.grs.request.GrsResponse;

/**
 * Takes the first good answer of a GRS query.
 */
public interface ResponseHandler {
    void handleResponse(GrsBaseInfo baseInfo, GrsResponse response, Context context, ReportInfo reportInfo);
}
