/*
 * Runs one GRS query as a Runnable: it builds a GrsQueryTask with the manager's listener and runs
 * it on the manager's executor under a timeout. It then removes the pending task for these
 * parameters and hands the response to the manager to dispatch to the request.
 */
package com.huawei.hms.framework.network.grs.request;

import com.huawei.hms.framework.network.grs.cache.RequestSigner;
import com.huawei.hms.framework.network.grs.report.ReportInfo;

/**
 * A query that hands its response to the request object when it ends.
 */
public class GrsAsyncTask implements Runnable {
    public final GrsRequestManager manager;

    public final ReportInfo reportInfo;

    public final String serviceName;

    public final RequestSigner signer;

    public final BaseGrsRequest request;

    public GrsAsyncTask(GrsRequestManager manager, ReportInfo reportInfo, String serviceName, RequestSigner signer,
        BaseGrsRequest request) {
        this.manager = manager;
        this.reportInfo = reportInfo;
        this.serviceName = serviceName;
        this.signer = signer;
        this.request = request;
    }

    @Override
    public void run() {
        GrsResponse response = new GrsQueryTask(reportInfo, GrsRequestManager.getListener(manager))
            .queryWithTimeout(GrsRequestManager.getExecutor(manager), serviceName, signer);
        // The task is removed under the tag without app name and with package name, the same form
        // as ResultListener's cache key, and before the result is dispatched.
        manager.removeTask(reportInfo.getGrsBaseInfo().getGrsParasTag(false, true, reportInfo.getContext()));
        GrsRequestManager.dispatchResult(manager, response, request);
    }
}
