/*
 * Receives the push service's broadcasts and turns each into a task. The intent's command id picks
 * a message class, and the message fills itself from the intent. The d layer's TaskFactory, or
 * else HandlerFactory, then picks the handler that TaskExecutor runs. A sender package seen here
 * becomes the client's target package. The receiver sets itself as the callback of each
 * PushHandler it starts, so handler results reach its log-only callback methods.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.push.BasePushTask;
import com.vivo.push.PushClientManager;
import com.vivo.push.PushMessage;
import com.vivo.push.TaskExecutor;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.d.TaskFactory;
import com.vivo.push.click.HandlerFactory;
import com.vivo.push.click.PushHandler;
import com.vivo.push.command.ListCommand;
import com.vivo.push.command.ComponentStateCommand;
import com.vivo.push.command.NotificationCommand;
import com.vivo.push.command.NotifyItemCommand;
import com.vivo.push.command.StoreValuesCommand;
import com.vivo.push.command.TimeCommand;
import com.vivo.push.command.TypedCommand;
import com.vivo.push.command.UnvarnishedCommand;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

// The push entry: turns the push service's intent into its command and runs the command's
// handler on the worker; it is also the app's callback, which logs what it hears.
public class CommandReceiver extends BroadcastReceiver implements PushMessageCallback {
    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The client manager gets the context first, so it holds one before any task starts.
        PushClientManager.getInstance().setContext(context);
        // A missing command extra reads as -1. An id with no case in createCommand gives null, and
        // the broadcast is logged and dropped.
        int id = intent.getIntExtra(PushMessage.EXTRA_COMMAND, -1);
        PushMessage message = createCommand(id);
        if (message == null) {
            Log.w(TAG, "unknown command " + id);
            return;
        }
        message.fromIntent(intent);
        String sender = message.getPackageName();
        // the push service that sends commands is the one that the client answers
        if (!TextUtils.isEmpty(sender) && !sender.equals(context.getPackageName())) {
            ClientConfigManagerImpl.getInstance(context).setTargetPackage(sender);
        }
        // The d layer is asked first; HandlerFactory sees only the commands TaskFactory returns
        // null for. Example: a TypedCommand whose command is 25 matches TaskFactory's RESET case
        // and becomes a ConfigResetHandler.
        BasePushTask task = TaskFactory.create(message);
        if (task == null) {
            task = HandlerFactory.create(message);
        }
        // Context and callback are set before the task is queued, so the handler has both when it
        // runs.
        task.setContext(context);
        if (task instanceof PushHandler) {
            ((PushHandler) task).setCallback(this);
        }
        TaskExecutor.execute(task);
    }

    // The incoming commands by id.
    public static PushMessage createCommand(int id) {
        // Both list-result ids build the same ListCommand class, passing in the id they came with.
        // TaskFactory takes 22, and the other id is left to HandlerFactory. The reset id 25 builds
        // a TypedCommand that carries that id.
        switch (id) {
            case 3:
                return new UnvarnishedCommand();
            case 4:
                return new NotifyItemCommand();
            case 5:
                return new NotificationCommand();
            case 20:
                return new TimeCommand();
            case HandlerFactory.LIST_RESULT:
            case TaskFactory.LIST_RESULT:
                return new ListCommand(id);
            case ComponentStateCommand.ID:
                return new ComponentStateCommand();
            case StoreValuesCommand.ID:
                return new StoreValuesCommand();
            case TaskFactory.RESET:
                return new TypedCommand(id);
            default:
                return null;
        }
    }

    /**
     * Returns false, which by the interface's rule means the app does not show the notification
     * itself.
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        return false;
    }

    @Override
    public boolean isAllowNet(Context context) {
        return true;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        Log.i(TAG, "clicked " + message.getTitle());
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        Log.i(TAG, "message " + message.getContent());
    }

    @Override
    public void onListResult(Context context, int code, List<String> primary, List<String> secondary, String requestId) {
        Log.i(TAG, "list result " + code + " " + primary + " " + secondary);
    }

    @Override
    public void onSingleResult(Context context, int code, List<String> primary, List<String> secondary, String requestId) {
        Log.i(TAG, "single result " + code + " " + primary + " " + secondary);
    }
}
