package com.igexin.net.task;

import com.igexin.push.core.PushContext;

// Creates the one scheduler and starts its dispatcher in the SDK's context; every facade name reaches this instance.
public final class SchedulerHolder {

    public static synchronized AlarmTaskReceiver getInstance() {
        AlarmTaskReceiver scheduler = Task.scheduler;
        if (scheduler == null) {
            scheduler = new AlarmTaskReceiver();
        }
        if (PushContext.appContext != null) {
            scheduler.init(PushContext.appContext);
        }
        return scheduler;
    }
}
