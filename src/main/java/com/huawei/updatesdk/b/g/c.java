/*
 * Holds two shared thread pools whose threads are named by NamedThreadFactory. Pool a keeps two
 * core threads that do not time out by default. Because both queues are unbounded, neither pool
 * grows past its core size from queue pressure.
 */
package com.huawei.updatesdk.b.g;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class c {

    public static final ThreadPoolExecutor a = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(StringDecoder._se_v1("").intern()));

    /**
     * With core size 0 and an unbounded queue, submitted tasks are queued and run by a single
     * worker, which exits after 5 idle seconds.
     */
    public static final ThreadPoolExecutor b = new ThreadPoolExecutor(0, 2, 5, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(StringDecoder._se_v1("").intern()));

    // Names threads with a fixed prefix followed by a running number.
    public static class NamedThreadFactory implements ThreadFactory {

        /**
         * Starts at 0 and is incremented before use, so the first thread gets number 1; with
         * prefix P it is named P, the separator, then 1.
         */
        private final AtomicInteger count = new AtomicInteger();

        private String namePrefix;

        public NamedThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.namePrefix);
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(this.count.incrementAndGet());
            return new Thread(runnable, sb.toString());
        }
    }
}
