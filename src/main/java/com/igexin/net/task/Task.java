package com.igexin.net.task;

import com.igexin.base.core.task.api.ReadResult;
import com.igexin.base.core.task.api.TaskCallback;
import com.igexin.base.core.task.api.TaskErrorHandler;

import java.util.concurrent.TimeUnit;

// The unit of work of the scheduler: run on its dispatcher or its worker pool at executeTime.
public abstract class Task implements ReadResult {
    public static AlarmTaskReceiver scheduler;

    public volatile boolean finished;
    public volatile boolean cancelled;
    public volatile boolean destroyed;
    public volatile boolean failed;
    public volatile boolean repeating;
    public Exception error;
    public int priority;
    public int groupId;
    public int taskCode;
    public long sequenceId;
    public volatile long executeTime;
    public Object attachment;
    public TaskCallback callback;
    public TaskErrorHandler errorHandler;
    public int retryCount;
    public byte state;
    public int type;
    public boolean consumed;

    public Task(int type) {
        this.type = type;
    }

    public Task() {
        this(0);
    }

    public void onStart() {
    }

    public void beforeExecute() {
    }

    public void execute() throws Exception {
        run();
    }

    public void run() {
    }

    // a repeating task stays unfinished so that the scheduler queues it again
    public void done() {
        if (!repeating) {
            finished = true;
        }
        onStop();
    }

    public void onStop() {
    }

    // a failed one-shot task ends after its result went to the handlers; the scheduler would run it again at once
    public void handleError() {
        if (!repeating) {
            finished = true;
        }
    }

    public void afterError() {
    }

    public boolean isAsync() {
        return false;
    }

    public void cancel() {
        cancelled = true;
    }

    public int getType() {
        return type;
    }

    public void setState(byte state) {
        this.state = state;
    }

    // runs after the given delay from now; 0 runs it at once
    public void setTime(long delay, TimeUnit unit) {
        executeTime = delay > 0L ? System.currentTimeMillis() + unit.toMillis(delay) : 0L;
    }

    public void setErrorHandler(int retryCount, TaskErrorHandler handler) {
        this.retryCount = retryCount;
        this.errorHandler = handler;
    }

    @Override
    public int getTypeCode() {
        return getType();
    }

    @Override
    public boolean isIgnored() {
        return destroyed;
    }

    @Override
    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    @Override
    public long getHandlerId() {
        return 0L;
    }
}
