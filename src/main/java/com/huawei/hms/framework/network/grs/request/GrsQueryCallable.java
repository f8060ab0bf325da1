/*
 * Wraps one query task together with the executor, service name and signer it needs, so the query
 * can be submitted as a Callable. call() passes all four to the task class's static query method
 * and returns that method's response unchanged.
 */
package com.huawei.hms.framework.network.grs.request;

import com.huawei.hms.framework.network.grs.handler.RequestSigner;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Runs a query task's requests, falling back to the app-name addresses.
 */
public class GrsQueryCallable implements Callable<GrsResponse> {
    public final GrsQueryTask task;

    public final ExecutorService service;

    public final String serviceName;

    public final RequestSigner signer;

    public GrsQueryCallable(GrsQueryTask task, ExecutorService service, String serviceName, RequestSigner signer) {
        this.task = task;
        this.service = service;
        this.serviceName = serviceName;
        this.signer = signer;
    }

    @Override
    public GrsResponse call() {
        return GrsQueryTask.runQueryWithFallback(task, service, serviceName, signer);
    }
}
