/*
 * Wraps an upload job under the same id, so the scheduler can cancel either by that id, and when
 * run hands the job to the manager's executor instead of running it on the scheduler thread.
 */
package com.xiaomi.stats.task;

import com.xiaomi.push.TaskScheduler;

// One-shot job that runs an upload job on the manager's executor.
class EventUploadCheckTask extends TaskScheduler.Task {
    private final StatsManager manager;
    private final TaskScheduler.Task upload;

    EventUploadCheckTask(StatsManager manager, TaskScheduler.Task upload) {
        this.manager = manager;
        this.upload = upload;
    }

    @Override
    public final String id() {
        return this.upload.id();
    }

    @Override
    public final void run() {
        StatsManager.getExecutor(this.manager).execute(this.upload);
    }
}
