package com.getui.gtc.task;

import com.getui.gtc.base.util.ScheduleQueue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Work that runs when the core starts, on the schedule queue.
 */
public final class TaskRegistry {
    private static final List<Runnable> tasks = new CopyOnWriteArrayList<>();

    public static void register(Runnable task) {
        tasks.add(task);
    }

    public static void startTasks() {
        for (Runnable task : tasks) {
            ScheduleQueue.getInstance().addSchedule(task);
        }
    }
}
