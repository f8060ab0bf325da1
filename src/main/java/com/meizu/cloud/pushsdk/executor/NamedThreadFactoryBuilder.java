/*
 * Configures and builds ThreadFactory objects whose threads are named with the prefix followed by
 * a counter that belongs to that factory.
 */
package com.meizu.cloud.pushsdk.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

// Builds a thread factory whose threads carry a name prefix, a running number and an optional priority.
public class NamedThreadFactoryBuilder {

    /**
     * The prefix is empty by default, so a factory built without a name makes threads called 1, 2,
     * 3 and so on.
     */
    private String threadName = "";
    /**
     * Null means each thread keeps the priority it inherits from the thread that creates it.
     */
    private Integer priority;

    public NamedThreadFactoryBuilder setThreadName(String threadName) {
        this.threadName = threadName;
        return this;
    }

    public NamedThreadFactoryBuilder setPriority(Integer priority) {
        this.priority = priority;
        return this;
    }

    public ThreadFactory build() {
        // The values are copied when build runs, so later setter calls don't change factories that
        // were already built.
        final String name = threadName;
        final Integer threadPriority = priority;
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // The counter starts at 1: the prefix "push-" gives push-1, then push-2.
                Thread thread = new Thread(runnable, name + count.incrementAndGet());
                if (threadPriority != null) {
                    // A value outside Thread's priority range throws here, when a thread is made,
                    // not when the value was set.
                    thread.setPriority(threadPriority);
                }
                return thread;
            }
        };
    }
}
