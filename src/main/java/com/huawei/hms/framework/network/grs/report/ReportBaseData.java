/*
 * Report data record built on HianalyticsBaseData; its constructor seeds two fixed key-value pairs
 * through put, so every new instance starts with both entries.
 */
package com.huawei.hms.framework.network.grs.report;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

public class ReportBaseData extends HianalyticsBaseData {
    public static final String TAG = HianalyticsBaseData.class.getSimpleName();

    public ReportBaseData() {
        put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
        put(H9f1e9d89._se_v1("").intern(),
                H9f1e9d89._se_v1("").intern());
    }
}
