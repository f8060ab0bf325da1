package com.huawei.hms.push.task;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.internal.ResponseErrorCode;

import unnamed.TaskResultHolder;

/**
 * A push call to the push service app whose answer carries no value: the subclass turns the answer into the task's result.
 */
public abstract class BaseVoidTask {
    public final String uri;

    public final String request;

    public final String transactionId;

    public BaseVoidTask(String uri, String request, String transactionId) {
        this.uri = uri;
        this.request = request;
        this.transactionId = transactionId;
    }

    public abstract void doExecute(PushClient pushClient, ResponseErrorCode responseErrorCode, String body, TaskResultHolder<Void> task);

    public String getUri() {
        return uri;
    }

    public abstract int getApiLevel();

    public abstract int getMinApkVersion();
}
