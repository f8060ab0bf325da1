/*
 * Sends an app update query through TaskManager and routes the answer to a single statically held
 * UpdateResultHandler. requestUpdateCheck builds the AppQueryRequest and a ResultCallback. The
 * callback later inspects the response and calls onNoResult, onCheckFailed or onUpdateAvailable.
 * setCallback must be called before responses arrive, or they are dropped.
 */
package com.huawei.updatesdk.download.task;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.updatesdk.executor.TaskManager;
import com.huawei.updatesdk.serverurl.StrategyRegistry;
import com.huawei.updatesdk.framework.task.exec.bean.NetRequest;
import com.huawei.updatesdk.framework.task.exec.bean.NetResponse;
import com.huawei.updatesdk.framework.task.exec.bean.ResponseListener;
import com.huawei.updatesdk.service.appmgr.bean.AppDetail;
import com.huawei.updatesdk.service.appmgr.bean.AppListBean;
import com.huawei.updatesdk.service.appmgr.bean.AppQueryRequest;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;
import com.huawei.updatesdk.service.otaupdate.UpdateResultHandler;

public class UpdateDispatcher {
    /**
     * Shared by all checks, so replacing it redirects the results of requests still in flight.
     */
    private static UpdateResultHandler callback;

    public static UpdateResultHandler getCallback() {
        return callback;
    }

    public static void setCallback(UpdateResultHandler cb) {
        callback = cb;
    }

    /**
     * 检测更新
     */
    public static void requestUpdateCheck(boolean isAuto) {
        // Only automatic checks send the configured country code; a manual check sends null.
        String countryCode = null;
        if (isAuto) {
            countryCode = OtaUpdateConfig.getInstance().getCountryCode();
        }
        TaskManager.createTask(new AppQueryRequest(countryCode), new ResultCallback(isAuto));
    }

    public static class ResultCallback implements ResponseListener {
        private boolean isAuto;

        public ResultCallback(boolean isAuto) {
            this.isAuto = isAuto;
        }

        @Override
        public void onResponseInBackground(NetRequest task, NetResponse request) {}

        @Override
        public void onResponse(NetRequest task, NetResponse response) {
            // With no handler registered, the response is discarded silently.
            if (getCallback() == null) {
                return;
            }
            // A response of the wrong type, or one without app detail, counts as no result; an
            // AppListBean that reports failure counts as a failed check.
            if (!(response instanceof AppListBean)) {
                getCallback().onNoResult(response.getErrorMessage());
                return;
            }
            AppListBean result = (AppListBean) response;
            if (!result.isSuccessful()) {
                getCallback().onCheckFailed(response.getErrorMessage());
                return;
            }

            AppDetail app = result.getDetail();
            if (app == null) {
                getCallback().onNoResult(response.getErrorMessage());
                return;
            }

            // A manual check stores the returned URL in the named strategy's cache before the
            // handler is told, so later lookups through that strategy can reuse it.
            if (!isAuto) {
                StrategyRegistry.getStrategy(H9f1e9d89._se_v1("").intern()).setCachedUrl(app.getUrl());
            }
            getCallback().onUpdateAvailable(app);
        }
    }
}
