package com.huawei.hms.framework.network.grs.request.report;

import com.huawei.hms.framework.network.grs.request.GrsResponse;

import java.util.concurrent.Future;

/**
 * A running query that callers with the same parameters can share.
 */
public class TaskFuture {
    public final Future<GrsResponse> future;

    public TaskFuture(Future<GrsResponse> future) {
        this.future = future;
    }

    public Future<GrsResponse> getFuture() {
        return future;
    }

    /** Still running, so its answer can be waited for. */
    public boolean isValid() {
        return !future.isDone() && !future.isCancelled();
    }
}
