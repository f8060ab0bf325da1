/*
 * Lets letter-named callers create and start a RequestTask. The constructor hands the request and
 * listener to RequestTask, and a(Executor) calls executeOn with the given executor.
 */
package com.huawei.updatesdk.a.b.c;

import com.huawei.updatesdk.task.exec.RequestTask;

import java.util.concurrent.Executor;

/**
 * The request task under its short names.
 */
public class b extends RequestTask {
    public b(com.huawei.updatesdk.b.b.c request, com.huawei.updatesdk.a.b.c.c.a listener) {
        super(request, listener);
    }

    public void a(Executor executor) {
        executeOn(executor);
    }
}
