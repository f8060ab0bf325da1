package com.xiaomi.stats.task;

import com.xiaomi.push.k;

// One-shot job that runs an upload job on the manager's executor.
class EventUploadCheckTask extends k.a {
    private final StatsManager manager;
    private final k.a upload;

    EventUploadCheckTask(StatsManager manager, k.a upload) {
        this.manager = manager;
        this.upload = upload;
    }

    @Override
    public final String a() {
        return this.upload.a();
    }

    @Override
    public final void run() {
        StatsManager.getExecutor(this.manager).execute(this.upload);
    }
}
