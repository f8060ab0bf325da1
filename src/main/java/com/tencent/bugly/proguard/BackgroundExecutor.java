/*
 * Keeps one process-wide single-thread executor, so the tasks passed to execute run one at a time,
 * in the order given, off the caller's thread.
 */
package com.tencent.bugly.proguard;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The background thread of the upgrade code.
public class BackgroundExecutor {
    private static final BackgroundExecutor instance = new BackgroundExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BackgroundExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable r) {
        this.executor.execute(r);
    }
}
