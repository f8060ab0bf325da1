package com.igexin.push.core.activity;

import android.content.Intent;

// An activity that a push task starts: its id, the task key and the intent to start.
public final class ActivityTask {
    private long id;
    private String key;
    private Intent intent;

    public ActivityTask(long id, String key, Intent intent) {
        this.id = id;
        this.key = key;
        this.intent = intent;
    }

    public final long getId() {
        return id;
    }

    public final String getKey() {
        return key;
    }

    public final Intent getIntent() {
        return intent;
    }
}
