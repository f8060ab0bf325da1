/*
 * Process-wide executor that runs each task on a pooled thread. The SynchronousQueue hands each
 * task straight to a thread, so a new thread is created whenever none is idle, with no practical
 * limit. Idle threads end after 60 seconds, so the pool can shrink to zero.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.H9f1e9d89;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedThreadExecutor implements Executor {

    private final ThreadPoolExecutor executor;

    private CachedThreadExecutor() {
        executor =
            new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new NamedThreadFactoryBuilder().setThreadName(H9f1e9d89._se_v1("").intern())
                    .build());
    }

    public static CachedThreadExecutor getInstance() {
        return CachedThreadExecutorHolder.getInstance();
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }


    public static class CachedThreadExecutorHolder {
        /**
         * Built when the holder class is first initialised, on the first getInstance() call, which
         * the JVM makes thread-safe.
         */
        private static CachedThreadExecutor instance = new CachedThreadExecutor();

        public static CachedThreadExecutor getInstance() {
            return instance;
        }
    }
}
