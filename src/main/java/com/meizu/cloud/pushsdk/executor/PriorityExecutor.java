/*
 * Process-wide executor that runs tasks one at a time, in submission order, on a single thread
 * created at Thread.MAX_PRIORITY. The unbounded LinkedBlockingQueue holds waiting tasks, so a long
 * task delays every task queued behind it.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.H9f1e9d89;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor implements Executor {

    private final ThreadPoolExecutor executor;

    private PriorityExecutor() {
        executor =
            new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactoryBuilder().setPriority(Thread.MAX_PRIORITY)
                    .setThreadName(H9f1e9d89._se_v1("").intern())
                    .build());
    }

    public static PriorityExecutor getInstance() {
        return PriorityExecutorHolder.getInstance();
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }


    public static class PriorityExecutorHolder {
        /**
         * Created on the first getInstance() call, when the JVM initialises this holder class
         * thread-safely.
         */
        private static PriorityExecutor instance = new PriorityExecutor();

        public static PriorityExecutor getInstance() {
            return instance;
        }
    }
}
