/*
 * Sends two tasks through ActivityLauncher and takes the intents it started from the application's
 * shadow. It then creates PushActivity with each intent to check what it starts and that it
 * finishes.
 */
package com.igexin.push.core.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.activity.ActivityLauncher;
import com.igexin.push.core.activity.ActivityTask;
import com.igexin.sdk.PushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// ActivityLauncher starts PushActivity with the task's id; PushActivity starts the activity the task names and closes.
@RunWith(RobolectricTestRunner.class)
public class ActivityLaunchJobTest {

    @Test
    public void launcherStartsTheActivityTheMessageNames() {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.context = app;
        Intent target = new Intent().setComponent(new ComponentName(app, "unnamed.MainActivity")).putExtra("page", "news");
        // Task 7 carries a target with an extra. Its id later shows that the launcher drops a task
        // once PushActivity has used it.
        ActivityLauncher.getInstance().launchActivity(new ActivityTask(7L, "task-7", target));
        // getNextStartedActivity hands out the started intents in order, so first belongs to task
        // 7 and second to task 8.
        Intent first = shadowOf(app).getNextStartedActivity();
        ActivityLauncher.getInstance().launchActivity(new ActivityTask(8L, "task-8", null));
        Intent second = shadowOf(app).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), first.getComponent().getClassName());
        // The launch comes from the application context, not an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((first.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ActivityController<PushActivity> shown = Robolectric.buildActivity(PushActivity.class, first).create();
        // The activity's own shadow records what it started during create.
        Intent started = shadowOf(shown.get()).getNextStartedActivity();
        assertEquals("unnamed.MainActivity", started.getComponent().getClassName());
        assertEquals("news", started.getStringExtra("page"));
        assertTrue(shown.get().isFinishing());
        assertNull(ActivityLauncher.getInstance().getTask(7L));

        // a task without an intent, and a task id already used, only close PushActivity
        ActivityController<PushActivity> empty = Robolectric.buildActivity(PushActivity.class, second).create();
        assertNull(shadowOf(empty.get()).getNextStartedActivity());
        // Reusing the first intent names task 7 again, which the launcher no longer holds, so
        // nothing starts.
        ActivityController<PushActivity> again = Robolectric.buildActivity(PushActivity.class, first).create();
        assertNull(shadowOf(again.get()).getNextStartedActivity());
        assertTrue(again.get().isFinishing());
    }
}
