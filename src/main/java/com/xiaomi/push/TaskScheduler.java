package com.xiaomi.push;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashMap;

// Job scheduler: runs jobs once or periodically on its own Handler thread; jobs are known by their id.
public class TaskScheduler {
    private static volatile TaskScheduler instance;
    final Handler handler;
    private final HashMap<String, Object> tokens = new HashMap<>();
    private final HashMap<String, Runnable> periodic = new HashMap<>();

    private TaskScheduler() {
        HandlerThread thread = new HandlerThread("k");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    public static TaskScheduler getInstance(Context context) {
        if(instance == null) {
            synchronized(TaskScheduler.class) {
                if(instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    public static abstract class Task implements Runnable {
        // The job id.
        public abstract String id();
    }

    private synchronized Object token(String id) {
        Object token = this.tokens.get(id);
        if(token == null) {
            token = new Object();
            this.tokens.put(id, token);
        }
        return token;
    }

    private void post(Runnable r, Object token, long delayMs) {
        Message msg = Message.obtain(this.handler, r);
        msg.obj = token;
        this.handler.sendMessageDelayed(msg, delayMs);
    }

    // Runs the job once after the delay.
    public void schedule(Task job, int delaySec) {
        post(job, token(job.id()), delaySec * 1000L);
    }

    // Runs the job every period, the first time one period after the delay; false if a periodic job with its id is registered.
    public synchronized boolean schedulePeriodic(final Task job, final int periodSec, int delaySec) {
        final String id = job.id();
        if(this.periodic.containsKey(id)) {
            return false;
        }
        final Object token = token(id);
        Runnable repeat = new Runnable() {
            @Override
            public void run() {
                job.run();
                synchronized(TaskScheduler.this) {
                    if(periodic.get(id) == this) {
                        post(this, token, periodSec * 1000L);
                    }
                }
            }
        };
        this.periodic.put(id, repeat);
        post(repeat, token, (periodSec + (long) delaySec) * 1000L);
        return true;
    }

    // Cancels the jobs with that id.
    public synchronized void cancel(String id) {
        this.periodic.remove(id);
        this.handler.removeCallbacksAndMessages(token(id));
    }
}
