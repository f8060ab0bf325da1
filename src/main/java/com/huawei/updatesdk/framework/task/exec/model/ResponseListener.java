package com.huawei.updatesdk.framework.task.exec.model;

import com.huawei.updatesdk.framework.task.exec.bean.NetRequest;
import com.huawei.updatesdk.framework.task.exec.bean.NetResponse;

/**
 * Receives a request's response: first on the worker thread, then on the main thread.
 */
public interface ResponseListener {
    void onResponseInBackground(NetRequest request, NetResponse response);

    void onResponse(NetRequest request, NetResponse response);
}
