/*
 * Runs the actions of pushed tasks. Each action has a type string that selects one of seven
 * handlers registered in the constructor. A handler first parses the action into a bean, then
 * prepares it, and only then executes it. The task records the id of the action it is running, and
 * that id lets runPendingTasks resume waiting tasks later. Tasks come from PushConfig.taskMap by
 * task and message id, or from PushConfig.pendingTasks.
 */
package com.igexin.push.core;

import android.content.Intent;

import apkmanager.stringen.v1.H9f1e9d89;

import com.igexin.b.a.log.PushLog;
import com.igexin.push.core.action.CancelActionHandler;
import com.igexin.push.core.action.DelayAction;
import com.igexin.push.core.action.DoAction;
import com.igexin.push.core.action.PackageCheckAction;
import com.igexin.push.core.action.RemoveExtAction;
import com.igexin.push.core.action.RemoveTaskAction;
import com.igexin.push.core.action.ToggleAction;
import com.igexin.push.core.command.PushCommandHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Runs the actions of pushed tasks: each action type has its handler; an action names the next one to run.
public final class PushTaskExecutor {
    /**
     * The field is volatile so that double-checked locking in getInstance publishes a fully built
     * executor.
     */
    private static volatile PushTaskExecutor instance;

    // action type -> its handler
    public final Map<String, PushMessageInterface> actions = new HashMap<>();

    /**
     * An action whose type has no entry here cannot run: both run and executeActions then return
     * false.
     */
    private PushTaskExecutor() {
        actions.put(H9f1e9d89._se_v1("").intern(), new DelayAction());
        actions.put(H9f1e9d89._se_v1("").intern(), new DoAction());
        actions.put(H9f1e9d89._se_v1("").intern(), new ToggleAction());
        actions.put(H9f1e9d89._se_v1("").intern(), new PackageCheckAction());
        actions.put(H9f1e9d89._se_v1("").intern(), new RemoveTaskAction());
        actions.put(H9f1e9d89._se_v1("").intern(), new RemoveExtAction());
        actions.put(H9f1e9d89._se_v1("").intern(), new CancelActionHandler());
    }

    public static PushTaskExecutor getInstance() {
        // The unlocked check skips the lock after the first call, and the locked check stops two
        // threads from building two executors.
        if (instance == null) {
            synchronized (PushTaskExecutor.class) {
                if (instance == null) {
                    instance = new PushTaskExecutor();
                }
            }
        }
        return instance;
    }

    public static boolean hasPendingTasks() {
        return !PushConfig.pendingTasks.isEmpty();
    }

    // runs one action of a task the SDK holds
    private boolean run(PushTaskBean task, BaseActionBean action) {
        // Returns false for a null action, an unknown type, or a prepare step that does not return
        // success, and in those cases sets no current action id.
        PushMessageInterface handler = action == null ? null : actions.get(action.getType());
        if (handler == null || handler.prepareExecuteAction(task, action) != PushMessageInterface.ActionPrepareState.success) {
            return false;
        }
        // The id is stored before executing so that a task which stops here can resume at this
        // same action.
        task.setCurrentActionid(parseId(action.getActionId()));
        return handler.executeAction(task, action);
    }

    /**
     * For example, "3" gives 3. A non-numeric or null id, such as "a", makes parseInt throw, so
     * the result is 0.
     */
    private static int parseId(String actionId) {
        try {
            return Integer.parseInt(actionId);
        } catch (Exception e) {
            return 0;
        }
    }

    // runs the action actionId of the task (taskId, messageId)
    public final boolean executeCommand(String taskId, String messageId, String actionId) {
        // Uses the same joined key under which PushConfig.taskMap holds the task. An unknown task
        // is logged and returns false.
        PushTaskBean task = PushConfig.taskMap.get(PushCommandHandler.joinKeys(taskId, messageId));
        if (task == null) {
            PushLog.log(PushTaskExecutor.class.getName() + taskId);
            return false;
        }
        return run(task, task.getBaseAction(actionId));
    }

    // parses one action's JSON with the handler of its type, keeps it in the task by its id and runs it
    public final boolean executeActions(JSONObject action, PushTaskBean task) {
        PushMessageInterface handler = actions.get(action.optString(H9f1e9d89._se_v1("").intern()));
        if (handler == null) {
            return false;
        }
        // The parsed bean is kept in the task before it runs, so executeCommand can later find it
        // by its id. If parsing yields null, run returns false.
        BaseActionBean parsed = handler.parseAction(action);
        if (parsed != null) {
            task.putBaseAction(parsed);
        }
        return run(task, parsed);
    }

    // an intent that names a held task's action runs it
    public final void handleIntent(Intent intent) {
        String taskId = intent.getStringExtra(H9f1e9d89._se_v1("").intern());
        String messageId = intent.getStringExtra(H9f1e9d89._se_v1("").intern());
        String actionId = intent.getStringExtra(H9f1e9d89._se_v1("").intern());
        // All three extras must be present. Otherwise the intent is ignored.
        if (taskId != null && messageId != null && actionId != null) {
            executeCommand(taskId, messageId, actionId);
        }
    }

    // the tasks that waited go on with the action they stopped at
    public final void runPendingTasks() {
        // Iterates a copy of the entries because the map is changed in the loop. An action that
        // puts a task back in pendingTasks leaves it for the next call.
        List<Map.Entry<String, PushTaskBean>> pending = new ArrayList<>(PushConfig.pendingTasks.entrySet());
        for (Map.Entry<String, PushTaskBean> entry : pending) {
            PushConfig.pendingTasks.remove(entry.getKey());
            PushTaskBean task = entry.getValue();
            // Resumes at the stored current action id. A task whose id is still 0 looks up action
            // "0".
            run(task, task.getBaseAction(String.valueOf(task.getCurrentActionid())));
        }
    }
}
