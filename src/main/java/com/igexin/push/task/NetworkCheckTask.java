package com.igexin.push.task;

import android.os.SystemClock;

import com.igexin.push.control.PushController;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.NetworkUtil;

import java.util.concurrent.TimeUnit;

// A repeating check of the network: when its state differs from the one last seen, the controller handles the change.
public class NetworkCheckTask extends ScheduledTask {
    // interval used while no check interval is configured
    private static final long DEFAULT_INTERVAL = 300000L;

    private static NetworkCheckTask instance;

    // elapsed-realtime of the last check or session reset
    public long lastElapsedTime;

    private NetworkCheckTask() {
        super(DEFAULT_INTERVAL, (byte) 0);
        repeating = true;
    }

    public static synchronized NetworkCheckTask getInstance() {
        if (instance == null) {
            instance = new NetworkCheckTask();
        }
        return instance;
    }

    private static long interval() {
        long interval = PushConfig.networkCheckInterval;
        return interval > 0L ? interval : DEFAULT_INTERVAL;
    }

    @Override
    public final void execute() {
        long interval = interval();
        long now = SystemClock.elapsedRealtime();
        setDelay(interval, TimeUnit.MILLISECONDS);
        if (now - lastElapsedTime < interval) {
            return;
        }
        lastElapsedTime = now;
        if (NetworkUtil.isNetworkAvailable() != PushConfig.networkAvailable) {
            PushController.onNetworkChanged();
        }
    }

    @Override
    public final int getTaskType() {
        return 20160711;
    }
}
