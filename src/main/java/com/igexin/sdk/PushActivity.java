/*
 * A pass-through activity: it looks up the launcher's task by the id in its intent extra, removes
 * that task so it runs once, starts the intent it carries, then finishes whether or not a task was
 * found.
 */
package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.activity.ActivityLauncher;
import com.igexin.push.core.activity.ActivityTask;

// Started by ActivityLauncher with a task id: starts the activity of that task, then closes.
public class PushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields -1.
        long id = getIntent().getLongExtra(StringDecoder._se_v1("").intern(), -1L);
        ActivityTask task = ActivityLauncher.getInstance().getTask(id);
        if (task != null) {
            ActivityLauncher.getInstance().removeTask(task);
            if (task.getIntent() != null) {
                startActivity(task.getIntent());
            }
        }
        finish();
    }
}
