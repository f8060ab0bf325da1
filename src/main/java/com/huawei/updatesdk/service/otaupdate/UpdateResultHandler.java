package com.huawei.updatesdk.service.otaupdate;

import com.huawei.updatesdk.service.appmgr.bean.AppDetail;

/**
 * The app's handler of an update check's outcome.
 */
public interface UpdateResultHandler {
    void onUpdateAvailable(AppDetail detail);

    void onNoResult(String message);

    void onCheckFailed(String message);
}
