/*
 * Handles an arriving pass-through message (an UnvarnishedCommand). It first sends a
 * PayloadCommand carrying the message id. It then checks that push is enabled in the client config
 * and, when signature checking is switched on, that the message's signature verifies. Each failed
 * check sends a MapCommand (1020 when push is disabled, 1021 on a bad signature) holding the
 * message id and, if known, the app id, and then stops. A message that passes and carries a body
 * goes to an UnvarnishedArrivedTask on TaskExecutor.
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
import com.vivo.push.command.PayloadCommand;
import com.vivo.push.command.UnvarnishedCommand;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.BaseLogger;

import java.util.HashMap;

final class ClientMessageHandler extends PushHandler {
    public ClientMessageHandler(PushMessage target) {
        super(target);
    }

    @Override
    public final void handleMessage(PushMessage pushMessage) {
        // The cast assumes this handler is only ever given an UnvarnishedCommand; any other
        // PushMessage type throws ClassCastException here.
        UnvarnishedCommand unvarnishedCommand = (UnvarnishedCommand) pushMessage;
        // The PayloadCommand is sent before any check, so it goes out even for messages that are
        // rejected below.
        PayloadCommand payloadCommand = new PayloadCommand(String.valueOf(unvarnishedCommand.getMsgId()));
        PushClientManager.getInstance().sendCommand(payloadCommand);
        boolean enablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
        // The same two keys build the extras for both rejection branches, so the two MapCommands
        // differ only in their code.
        String appIdKey = H9f1e9d89._se_v1("").intern();
        String msgIdKey = H9f1e9d89._se_v1("").intern();
        String tag = H9f1e9d89._se_v1("")
                .intern();
        if (!enablePush) {
            BaseLogger.logDebug(tag,
                    new StringBuilder(H9f1e9d89._se_v1("")
                    .intern()).append(pushMessage).append("").toString());
            MapCommand mapCommand = new MapCommand(1020L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(msgIdKey, String.valueOf(unvarnishedCommand.getMsgId()));
            Context context = this.context;
            String appId = AppUtils.getAppId(context, context.getPackageName());
            // The app id is added only when non-empty, so the extras may hold the message id
            // alone.
            if (!TextUtils.isEmpty(appId)) {
                hashMap.put(appIdKey, appId);
            }
            mapCommand.setExtras(hashMap);
            PushClientManager.getInstance().sendCommand(mapCommand);
            return;
        }
        // Short-circuit: with signature checking off, verifySignature is never called. It is given
        // the app's sign key, the message unpacked to JSON and the command's value, and a false
        // result rejects the message with code 1021.
        if (PushClientManager.getInstance().shouldCheckSignature()
                && !verifySignature(AppUtils.getSignKey(this.context), unvarnishedCommand.unpackToJson(), unvarnishedCommand.getValue())) {
            MapCommand mapCommand = new MapCommand(1021L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(msgIdKey, String.valueOf(unvarnishedCommand.getMsgId()));
            Context context = this.context;
            String appId = AppUtils.getAppId(context, context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                hashMap.put(appIdKey, appId);
            }
            mapCommand.setExtras(hashMap);
            PushClientManager.getInstance().sendCommand(mapCommand);
            return;
        }
        UnvarnishedMessage message = unvarnishedCommand.getMessage();
        if (message != null) {
            int targetType = message.getTargetType();
            String tragetContent = message.getTragetContent();
            BaseLogger.logDebug(tag,
                    new StringBuilder(H9f1e9d89._se_v1("")
                    .intern()).append(targetType)
                    .append(H9f1e9d89._se_v1("")
                    .intern()).append(tragetContent).toString());
            // Delivery runs on TaskExecutor rather than on the thread that called handleMessage.
            TaskExecutor.execute(new UnvarnishedArrivedTask(this, message));
            return;
        }
        // A command without a message body is only logged; unlike the rejections above, no
        // MapCommand is sent.
        BaseLogger.logError(tag, "");
    }
}
