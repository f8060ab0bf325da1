/*
 * Gives readable static names to letter-named methods of base class b. createTask, getTasks and
 * addTask each delegate to an overload of a with the same arguments and return its result.
 */
package com.huawei.updatesdk.executor;

import android.os.AsyncTask;

import com.huawei.updatesdk.b.g.b;

import java.util.List;

/**
 * The request task list under its readable names.
 */
public class TaskManager extends b {
    public static com.huawei.updatesdk.a.b.c.b createTask(com.huawei.updatesdk.b.b.c request, com.huawei.updatesdk.a.b.c.c.a listener) {
        return a(request, listener);
    }

    public static List<AsyncTask> getTasks() {
        return a();
    }

    public static void addTask(AsyncTask task) {
        a(task);
    }
}
