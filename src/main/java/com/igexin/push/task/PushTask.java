package com.igexin.push.task;

import com.igexin.net.task.Task;

// A piece of SDK work run once on the scheduler.
public abstract class PushTask extends Task {

    public abstract void doTask();

    @Override
    public final void run() {
        doTask();
    }
}
