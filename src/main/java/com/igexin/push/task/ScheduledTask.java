package com.igexin.push.task;

import com.igexin.net.task.Task;

import java.util.concurrent.TimeUnit;

// A task that runs after a delay; a repeating one sets its next delay and the scheduler queues it again.
public abstract class ScheduledTask extends Task {

    public ScheduledTask(long delay, byte state) {
        setDelay(delay, TimeUnit.MILLISECONDS);
        setState(state);
    }

    public final void setDelay(long delay, TimeUnit unit) {
        executeTime = System.currentTimeMillis() + unit.toMillis(delay);
    }

    public abstract int getTaskType();

    @Override
    public final int getType() {
        return getTaskType();
    }
}
