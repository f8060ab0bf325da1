/*
 * Process-wide executor that runs tasks strictly one after another, in submission order, on one
 * named thread at default priority. Waiting tasks queue without a limit in the
 * LinkedBlockingQueue.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.H9f1e9d89;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialExecutor implements Executor {

    private final ThreadPoolExecutor executor;

    private SerialExecutor() {
        executor =
            new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactoryBuilder()
                    .setThreadName(H9f1e9d89._se_v1("").intern())
                    .build());
    }

    public static SerialExecutor getInstance() {
        return SerialExecutorHolder.getInstance();
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }


    public static class SerialExecutorHolder {
        /**
         * Created lazily when the holder class is first initialised, which the JVM does exactly
         * once.
         */
        private static SerialExecutor instance = new SerialExecutor();

        public static SerialExecutor getInstance() {
            return instance;
        }
    }
}
