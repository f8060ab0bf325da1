/*
 * Keeps a map of activity tasks keyed by their id and starts PushActivity with that id placed in
 * the intent. The id can then be used to fetch the task through getTask and to remove it through
 * removeTask. The single instance is created on first use.
 */
package com.igexin.push.core.activity;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushActivity;

import java.util.HashMap;
import java.util.Map;

public final class ActivityLauncher {
    private static ActivityLauncher instance = null;
    /**
     * A task whose id is already present replaces the earlier entry.
     */
    private Map<Long, ActivityTask> tasks = new HashMap<>();

    private ActivityLauncher() {
    }

    public static ActivityLauncher getInstance() {
        if (instance == null) {
            instance = new ActivityLauncher();
        }
        return instance;
    }

    private void addTask(ActivityTask task) {
        if (task != null) {
            tasks.put(task.getId(), task);
        }
    }

    /**
     * The task is stored before the activity is started. FLAG_ACTIVITY_NEW_TASK is required when
     * startActivity is called from a context that is not an Activity.
     */
    public final void launchActivity(ActivityTask task) {
        if (task != null) {
            tasks.put(task.getId(), task);
            Intent intent = new Intent(PushConfig.context, PushActivity.class);
            intent.putExtra(StringDecoder._se_v1("").intern(), task.getId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PushConfig.context.startActivity(intent);
        }
    }

    public final ActivityTask getTask(Long l) {
        // Returns null for an id that has no task.
        return tasks.get(l);
    }

    public final void removeTask(ActivityTask task) {
        if (task != null) {
            tasks.remove(task.getId());
        }
    }

    private void dispose(ActivityTask task) {
        if (task != null) {
            removeTask(task);
        }
    }
}
