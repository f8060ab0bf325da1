/*
 * Starts network request tasks on the shared pool c.a and keeps a static list of AsyncTasks. The
 * two-argument a wraps the request and listener in a task, logs the pool's active and total task
 * counts, and then hands the task the executor. Separately, a(AsyncTask) records a task in the
 * list, first pruning entries that have finished or been cancelled.
 */
package com.huawei.updatesdk.b.g;

import android.os.AsyncTask;

import apkmanager.stringen.v1.StringDecoder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public class b {

    /**
     * Copy-on-write lets the loop in a(AsyncTask) remove entries while iterating, because the
     * iterator walks a snapshot.
     */
    private static List<AsyncTask> tasks = new CopyOnWriteArrayList();

    public static com.huawei.updatesdk.a.b.c.b a(com.huawei.updatesdk.b.b.c request, com.huawei.updatesdk.a.b.c.c.a listener) {
        com.huawei.updatesdk.a.b.c.b task = new com.huawei.updatesdk.a.b.c.b(request, listener);
        a(task, request);
        return task;
    }

    /**
     * Returns the live shared list, not a copy.
     */
    public static List<AsyncTask> a() {
        return tasks;
    }

    // Drops finished or cancelled tasks from the list before adding the new one.
    public static void a(AsyncTask asyncTask) {
        // A null task is ignored, and no pruning happens in that case.
        if (asyncTask != null) {
            for (AsyncTask existingTask : tasks) {
                if (existingTask != null) {
                    AsyncTask.Status status = existingTask.getStatus();
                    if (status == AsyncTask.Status.FINISHED || existingTask.isCancelled()) {
                        tasks.remove(existingTask);
                    }
                }
            }
            tasks.add(asyncTask);
        }
    }

    private static void a(com.huawei.updatesdk.a.b.c.b task, com.huawei.updatesdk.b.b.c request) {
        ThreadPoolExecutor threadPoolExecutor = c.a;
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder._se_v1("").intern());
        // Both counts are approximate at the moment of reading and serve only as log output.
        sb.append(threadPoolExecutor.getActiveCount());
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(threadPoolExecutor.getTaskCount());
        com.huawei.updatesdk.a.a.c.a.a.a.a(StringDecoder._se_v1("").intern(), sb.toString());
        task.a(threadPoolExecutor);
    }
}
