/*
 * Runs one query on the caller's thread and always deregisters it from the manager afterwards. A
 * new GrsQueryTask is built on every call from the report info and the manager's listener. Its
 * timed query runs on the manager's executor.
 */
package com.huawei.hms.framework.network.grs.request;

import com.huawei.hms.framework.network.grs.cache.RequestSigner;
import com.huawei.hms.framework.network.grs.report.ReportInfo;

import java.util.concurrent.Callable;

/**
 * A query whose caller waits for the response; the manager forgets it when it ends.
 */
public class GrsSyncTask implements Callable<GrsResponse> {
    public final GrsRequestManager manager;

    public final ReportInfo reportInfo;

    public final String serviceName;

    public final RequestSigner signer;

    public GrsSyncTask(GrsRequestManager manager, ReportInfo reportInfo, String serviceName, RequestSigner signer) {
        this.manager = manager;
        this.reportInfo = reportInfo;
        this.serviceName = serviceName;
        this.signer = signer;
    }

    @Override
    public GrsResponse call() {
        // The finally block removes the manager's entry keyed by the base info's parameter tag
        // even when the query throws.
        try {
            return new GrsQueryTask(reportInfo, GrsRequestManager.getListener(manager))
                .queryWithTimeout(GrsRequestManager.getExecutor(manager), serviceName, signer);
        } finally {
            manager.removeTask(reportInfo.getGrsBaseInfo().getGrsParasTag(false, true, reportInfo.getContext()));
        }
    }
}
