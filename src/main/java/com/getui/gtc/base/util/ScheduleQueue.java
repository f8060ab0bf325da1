package com.getui.gtc.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs scheduled work one after another on its own thread.
 */
public final class ScheduleQueue {
    private static final ScheduleQueue instance = new ScheduleQueue();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ScheduleQueue getInstance() {
        return instance;
    }

    public void addSchedule(Runnable runnable) {
        executor.execute(runnable);
    }
}
