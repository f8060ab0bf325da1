package com.igexin.push.core.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushTaskExecutor;
import com.igexin.push.core.command.PushCommandHandler;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The actions of a pushed message: every action type and JSON key is hidden (""), so the registry keeps one
// entry, the last handler put (CancelActionHandler), and each action of a message runs it.
@RunWith(RobolectricTestRunner.class)
public class MessageActionsJobTest {
    private PushTaskBean task;

    @Before
    public void setUp() {
        PushConfig.context = RuntimeEnvironment.getApplication();
        PushCore.holder.getInstance().initialize();
        task = new PushTaskBean();
        task.setTaskId("t1");
        task.setMessageId("m1");
    }

    @Test
    public void everyActionOfAMessageRunsTheCancelHandler() throws Exception {
        PushTaskExecutor executor = PushTaskExecutor.getInstance();
        assertEquals(1, executor.actions.size());
        assertTrue(executor.actions.get("") instanceof CancelActionHandler);
        NotificationManager notifications = (NotificationManager) PushConfig.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(4, new Notification());

        // the type is read under the hidden key too: only an action whose one value is "" finds a handler,
        // the cancel handler, which with an empty key cancels nothing and has no next action to run
        task.setCurrentActionid(5);
        assertTrue(executor.executeActions(new JSONObject("{\"\":\"\"}"), task));
        assertEquals(0, task.getCurrentActionid());
        assertEquals(5, task.getPerActionid());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // a delay of 3 s ({"":"3"}) or a cancel-all ({"":true}) names type "3" or "true": no handler runs
        assertFalse(executor.executeActions(new JSONObject("{\"\":\"3\"}"), task));
        assertFalse(executor.executeActions(new JSONObject("{\"\":true}"), task));
        assertFalse(PushCommandHandler.runCommand("t1", "m1", "3"));
        // the parsed action is kept in the task under its id (""): a command naming it runs it again
        PushConfig.taskMap.put(PushCommandHandler.joinKeys("t1", "m1"), task);
        task.setCurrentActionid(7);
        assertTrue(PushCommandHandler.runCommand("t1", "m1", ""));
        assertEquals(0, task.getCurrentActionid());
        PushConfig.taskMap.clear();
    }

    @Test
    public void eachHandlerDoesItsOwnAction() throws Exception {
        JSONObject action = new JSONObject("{\"\":\"2\"}");
        // delay: the SDK is switched on and its deadline moves the given seconds ahead
        PushMessageInterface delay = new DelayAction();
        long before = System.currentTimeMillis();
        assertTrue(delay.executeAction(task, delay.parseAction(action)));
        assertTrue(PushConfig.enabled);
        assertTrue(PushConfig.deadline >= before + 2000L && PushConfig.deadline <= System.currentTimeMillis() + 2000L);
        // toggle: the SDK is switched off
        PushMessageInterface toggle = new ToggleAction();
        assertTrue(toggle.executeAction(task, toggle.parseAction(action)));
        assertFalse(PushConfig.enabled);
        // remove-task: the task no longer waits to go on
        PushConfig.pendingTasks.put(PushCommandHandler.joinKeys("t1", "m1"), task);
        PushConfig.pendingTasks.put(PushCommandHandler.joinKeys("t2", "m2"), task);
        PushMessageInterface removeTask = new RemoveTaskAction();
        assertTrue(removeTask.executeAction(task, removeTask.parseAction(action)));
        assertEquals(1, PushConfig.pendingTasks.size());
        // package check: an action without its params has none to check
        assertNull(new PackageCheckAction().parseAction(action));
        PushConfig.pendingTasks.clear();
    }
}
