/*
 * Handles an arriving notification message (a NotifyItemCommand), running checks in a fixed order.
 * It first checks that NetUtils allows the package, and a refusal sends MapCommand 2101 without
 * any PayloadCommand. It then sends the PayloadCommand with the message id, checks that push is
 * enabled (1020) and checks the signature when required (1021). A command that passes and holds a
 * notification is handed to a NotifyArrivedTask through TaskExecutor.executeNotify; one without a
 * notification is reported as a failure with code 1027. NotifyCallback is the hook through which
 * the image load reports back.
 */
package com.vivo.push.click;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.PushClientManager;
import com.vivo.push.PushMessage;
import com.vivo.push.TaskExecutor;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.MapCommand;
import com.vivo.push.command.NotifyItemCommand;
import com.vivo.push.command.PayloadCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.BaseLogger;
import com.vivo.push.util.NetUtils;
import com.vivo.push.util.ReportUtils;

import java.util.HashMap;

public final class NotifyMessageHandler extends PushHandler {

    /**
     * Implemented by NotifyCallbackImpl, which NotifyArrivedTask passes to ImageLoadTask: exactly
     * one of the two methods signals the load's outcome.
     */
    public interface NotifyCallback {
        void onSuccess();

        void onFailure();
    }

    public NotifyMessageHandler(PushMessage target) {
        super(target);
    }

    @Override
    public final void handleMessage(PushMessage message) {
        String tag = H9f1e9d89._se_v1("")
                .intern();
        // A null message is only logged: no PayloadCommand or report is sent.
        if (message == null) {
            BaseLogger.logError(tag, "");
            return;
        }
        // The push-enabled flag is read here but acted on only after the PayloadCommand, so it
        // also appears in the debug log below.
        boolean isEnablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
        NotifyItemCommand notifyItemCommand = (NotifyItemCommand) message;
        Context ctx = this.context;
        boolean allowed = NetUtils.isAllowed(ctx, ctx.getPackageName());
        String appIdKey = H9f1e9d89._se_v1("").intern();
        String msgIdKey = H9f1e9d89._se_v1("").intern();
        // This is the only rejection that returns before the PayloadCommand is sent.
        if (!allowed) {
            MapCommand mapCommand = new MapCommand(2101L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(msgIdKey, String.valueOf(notifyItemCommand.getMsgId()));
            Context context = this.context;
            String appId = AppUtils.getAppId(context, context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                hashMap.put(appIdKey, appId);
            }
            mapCommand.setExtras(hashMap);
            PushClientManager.getInstance().sendCommand(mapCommand);
            return;
        }
        PayloadCommand payloadCommand = new PayloadCommand(String.valueOf(notifyItemCommand.getMsgId()));
        PushClientManager.getInstance().sendCommand(payloadCommand);
        BaseLogger.logDebug(tag,
                new StringBuilder(H9f1e9d89._se_v1("")
                .intern()).append(this.context.getPackageName())
                .append(H9f1e9d89._se_v1("")
                .intern()).append(isEnablePush).toString());
        if (!isEnablePush) {
            MapCommand mapCommand = new MapCommand(1020L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(msgIdKey, String.valueOf(notifyItemCommand.getMsgId()));
            Context context = this.context;
            String appId = AppUtils.getAppId(context, context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                hashMap.put(appIdKey, appId);
            }
            mapCommand.setExtras(hashMap);
            PushClientManager.getInstance().sendCommand(mapCommand);
            return;
        }
        // Signature input here is the notification JSON and the command's value; with checking
        // off, verifySignature is skipped.
        if (PushClientManager.getInstance().shouldCheckSignature()
                && !verifySignature(AppUtils.getSignKey(this.context), notifyItemCommand.getNotificationJson(), notifyItemCommand.getValue())) {
            MapCommand mapCommand = new MapCommand(1021L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(msgIdKey, String.valueOf(notifyItemCommand.getMsgId()));
            Context context = this.context;
            String appId = AppUtils.getAppId(context, context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                hashMap.put(appIdKey, appId);
            }
            mapCommand.setExtras(hashMap);
            PushClientManager.getInstance().sendCommand(mapCommand);
            return;
        }
        InsideNotificationItem notification = notifyItemCommand.getNotification();
        if (notification != null) {
            int targetType = notification.getTargetType();
            String tragetContent = notification.getTragetContent();
            BaseLogger.logDebug(tag,
                    new StringBuilder(H9f1e9d89._se_v1("")
                    .intern()).append(targetType)
                    .append(H9f1e9d89._se_v1("")
                    .intern()).append(tragetContent).toString());
            // Delivery uses executeNotify, not the execute used for pass-through messages.
            TaskExecutor.executeNotify(new NotifyArrivedTask(this, notification, notifyItemCommand));
            return;
        }
        BaseLogger.logError(tag,
                H9f1e9d89._se_v1("")
                .intern());
        BaseLogger.logInfoToClient(this.context,
                new StringBuilder(H9f1e9d89._se_v1("").intern())
                .append(notifyItemCommand.getMsgId()).toString());
        // A missing notification is reported through reportFailure with code 1027 instead of a
        // MapCommand.
        ReportUtils.reportFailure(this.context, notifyItemCommand.getMsgId(), 1027L);
    }
}
