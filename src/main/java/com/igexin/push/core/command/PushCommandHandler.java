/*
 * Routes inbound push-protocol packets and connection events, and turns app-side Bundles and
 * Intents into upstream packets or local state changes. Incoming packets enter onPushMessage,
 * which looks up a per-type sub-handler in the handlers table, resets reconnect state when a
 * response arrives, hands PushMessage tasks to onTask and refreshes the heartbeat. handleBundle
 * maps an action string to one of eleven cases that send messages, change settings or record
 * feedback, sharing rate-limit counters kept in PushConfig and persisted through StateStore.
 * Several outgoing messages are built as JSON, saved in MessageStore and later replayed one at a
 * time by resendCachedMessages, and every send goes through PushController with a key ending in
 * PushConfig.clientId.
 */
package com.igexin.push.core.command;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import apkmanager.stringen.v1.H9f1e9d89;

import com.igexin.assist.sdk.AssistManager;
import com.igexin.b.a.log.PushLog;
import com.igexin.base.framework.log.relay.RelayLogger;
import com.igexin.net.task.Task;
import com.igexin.net.task.TaskQueue;
import com.igexin.net.task.SchedulerHolder;
import com.igexin.net.socket.Packet;
import com.igexin.base.util.ByteUtil;
import com.igexin.push.config.ConfigFlags;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.connection.Connection;
import com.igexin.push.connection.ConnectionManager;
import com.igexin.push.control.PushController;
import com.igexin.push.control.PushListener;
import com.igexin.push.core.Consts;
import com.igexin.push.core.PushActions;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushMessenger;
import com.igexin.push.core.PushTaskExecutor;
import com.igexin.push.core.StateManager;
import com.igexin.push.core.action2.ClientInfo;
import com.igexin.push.core.action2.PushEvent;
import com.igexin.push.core.command.action.HeartbeatAction;
import com.igexin.push.core.command.action.ActivateAction;
import com.igexin.push.core.command.action.Command5Action;
import com.igexin.push.core.command.action.StateChangeAction;
import com.igexin.push.core.command.action.SessionAction;
import com.igexin.push.core.command.action.ConnectAction;
import com.igexin.push.core.command.receipt.ReceiptHandler;
import com.igexin.push.core.preference.PreferenceManager;
import com.igexin.push.core.storage2.MessageStore;
import com.igexin.push.core.storage.StateStore;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.protocol.codec.PacketParser;
import com.igexin.push.protocol.event.ConnectionEvent;
import com.igexin.push.protocol.event.DisconnectionEvent;
import com.igexin.push.handler.packet.AckPacket;
import com.igexin.push.handler.packet.BasePacket;
import com.igexin.push.handler.packet.ClientPacket;
import com.igexin.push.handler.packet.ConnectPacket;
import com.igexin.push.handler.packet.DataCommand;
import com.igexin.push.protocol.packet.DataPacket;
import com.igexin.push.handler.packet.PingPacket;
import com.igexin.push.handler.packet.PushMessage;
import com.igexin.push.protocol.packet.TransmitPacket;
import com.igexin.push.scheduler.tasks.HeartbeatTask;
import com.igexin.push.scheduler.tasks.ReconnectTask;
import com.igexin.push.util.CryptoHelper;
import com.igexin.push.util.DeviceHelper;
import com.igexin.push.util.DeviceInfo;
import com.igexin.push.util.FlagUtil;
import com.igexin.push.util.NetworkUtil;
import com.igexin.push.util.StorageUtil;
import com.igexin.sdk.main.FeedbackImpl;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushCommandHandler extends BaseCommandHandler implements PushListener {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built handler
     * to another thread.
     */
    private static volatile PushCommandHandler instance;

    /**
     * Static, but filled only by the private constructor. onPushMessage is an instance method, so
     * the table is always built before any lookup; a packet type with no entry still gets the
     * generic processing, just no sub-handler.
     */
    private static SparseArray<BaseCommandHandler> handlers;
    private static final String emptyString = "";

    /**
     * Binds seven packet type codes to their action objects; onPushMessage reads this by
     * packet.type, and a second put under the same code would replace the first.
     */
    private PushCommandHandler() {
        handlers = new SparseArray<>();
        handlers.put(0, new HeartbeatAction());
        handlers.put(5, new Command5Action());
        handlers.put(37, new ConnectAction());
        handlers.put(9, new SessionAction());
        handlers.put(20, new ActivateAction());
        handlers.put(26, new ReceiptHandler());
        handlers.put(97, new StateChangeAction());
    }

    /**
     * Delegates to the component holder; onIntentReceived and the client report in checkClock both
     * compare its result with Consts.DEFAULT_SERVICE_CLASS.
     */
    public static Class getServiceClass(Context context) {
        return PushContext.componentHolder.get().getServiceClass(context);
    }

    /**
     * Concatenates the two values with the string from H9f1e9d89._se_v1 between them; onTask uses
     * the result to key taskMap by task id and message id.
     */
    public static String joinKeys(String packageName, String className) {
        return packageName + H9f1e9d89._se_v1("").intern() + className;
    }

    /**
     * A null intent returns before any state is touched; otherwise the core flag is cleared, the
     * session flag is recomputed from the online state, and in the main process the service-class
     * file is written or removed.
     */
    public static void onIntentReceived(Intent intent) {
        PushLog.logFormat(H9f1e9d89._se_v1("").intern(), new Object[0]);
        if (intent == null) {
            return;
        }
        // The returned instance is not used; the call is made only for its effect before the
        // static flag is set.
        PushCore.holder.getInstance();
        PushCore.setFlag(false);

        String actionString = H9f1e9d89._se_v1("").intern();
        // A missing extra stores an empty string rather than null, so later readers of intentExtra
        // never get null from this path.
        PushConfig.intentExtra = intent.hasExtra(actionString) ? intent.getStringExtra(actionString) : "";
        // Reset first, then set back to true only when already online, so the flag ends up equal
        // to the online state at this moment.
        PushConfig.sessionFlag = false;

        if (PushConfig.online) {
            PushMessenger.getInstance().notifyOnline();
            PushConfig.sessionFlag = true;
        }

        // Only the main process writes or deletes the file, so other processes never race on it.
        if (DeviceHelper.isMainProcess(PushConfig.context)) {
            if (PushConfig.filePath != null) {
                Class serviceClass = PushContext.componentHolder.get().getServiceClass(PushConfig.context);
                String serviceName = serviceClass.getName();
                // A custom service class name is stored after ByteUtil.transform; a null result
                // writes nothing. With the default class the file is deleted instead, and a log
                // line is written only if the delete succeeded.
                if (!Consts.DEFAULT_SERVICE_CLASS.equals(serviceName)) {
                    byte[] encodedClassName = ByteUtil.transform(serviceName.getBytes());
                    if (encodedClassName != null) {
                        StorageUtil.writeBytesToFile(encodedClassName, PushConfig.filePath, false);
                    }

                } else {
                    File f = new File(PushConfig.filePath);
                    if (f.delete()) {
                        StringBuilder msgBuilder = new StringBuilder(H9f1e9d89._se_v1("").intern());
                        msgBuilder.append(PushConfig.filePath).append(H9f1e9d89._se_v1("").intern());
                        PushLog.log(msgBuilder.toString());
                    }
                }
            }
        }
    }

    /**
     * Entry point for app requests packed in a Bundle. data must be non-null, since getString is
     * called on it directly; a missing or empty action returns after the log line.
     */
    public static void handleBundle(Bundle data) {
        PushActions.prepare();
        String cmd = H9f1e9d89._se_v1("").intern();
        String action = data.getString(cmd);
        String msg = String.valueOf(action);
        PushLog.log(H9f1e9d89._se_v1("").intern().concat(msg));
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // maps the action string to a case index
        int index = -1;
        // Each case compares the hash first and then confirms with equals, so a different string
        // that shares a hash leaves index at -1 and reaches the default branch, which does
        // nothing.
        switch (action.hashCode()) {
            case -957964269:
                if (action.equals(H9f1e9d89._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -908867308:
                if (action.equals(H9f1e9d89._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case -905799720:
                if (action.equals(H9f1e9d89._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case -889524838:
                if (action.equals(H9f1e9d89._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case -850755092:
                if (action.equals(H9f1e9d89._se_v1("").intern())) {
                    index = 4;
                }
                break;
            case -344351336:
                if (action.equals(H9f1e9d89._se_v1("").intern())) {
                    index = 5;
                }
                break;
            case 495464132:
                if (action.equals(H9f1e9d89._se_v1("").intern())) {
                    index = 6;
                }
                break;
            case 539767084:
                if (action.equals(H9f1e9d89._se_v1("").intern())) {
                    index = 7;
                }
                break;
            case 691453791:
                if (action.equals(H9f1e9d89._se_v1("").intern())) {
                    index = 8;
                }
                break;
            case 999002527:
                if (action.equals(H9f1e9d89._se_v1("").intern())) {
                    index = 9;
                }
                break;
            case 1841202202:
                if (action.equals(H9f1e9d89._se_v1("").intern())) {
                    index = 10;
                }
                break;
            default:
                break;
        }

        // Keys and result codes shared by several cases below, read once before the switch.
        String clientIdKey = H9f1e9d89._se_v1("").intern();
        String idKey = H9f1e9d89._se_v1("").intern();
        String limitCode = H9f1e9d89._se_v1("").intern();
        String limitSuffix = H9f1e9d89._se_v1("").intern();
        String errorPrefix = H9f1e9d89._se_v1("").intern();
        String datePattern = H9f1e9d89._se_v1("").intern();
        String noClientIdCode = H9f1e9d89._se_v1("").intern();
        String pushKey = H9f1e9d89._se_v1("").intern();
        String contentKey = H9f1e9d89._se_v1("").intern();
        String noClientIdSuffix = H9f1e9d89._se_v1("").intern();
        String taskIdKey = H9f1e9d89._se_v1("").intern();
        String snKey = H9f1e9d89._se_v1("").intern();

        StringBuilder msgBuilder;

        switch (index) {
            // Sends an app message under two limits: at most one accepted send per second and at
            // most 100 a day. Example: last accepted send at 10,000 ms and a request at 10,800 ms
            // gives 800, not over 1000, so it is only logged and no result is reported; at 11,500
            // ms with dailyCount 99 it is sent and 100 is saved, and the next request gets
            // limitCode.
            case 0: {
                String num = data.getString(contentKey);
                String createTime = data.getString(snKey);
                PushLog.logFormat(H9f1e9d89._se_v1("").intern(), new Object[0]);

                boolean noClientId = TextUtils.isEmpty(PushConfig.clientId);
                String relayPrefix = H9f1e9d89._se_v1("").intern();
                // Without a client id the request is refused at once and the caller receives
                // noClientIdCode for its sn value.
                if (noClientId) {
                    msgBuilder = new StringBuilder(relayPrefix);
                    msgBuilder.append(num).append(noClientIdSuffix);
                    RelayLogger.getInstance().send(msgBuilder.toString());
                    PushMessenger.getInstance().notifySendResult(createTime, noClientIdCode);
                    return;
                }
                long currentTime = System.currentTimeMillis();
                if (currentTime - PushConfig.lastTimeMillis > 1000L) {
                    SimpleDateFormat format = new SimpleDateFormat(datePattern, Locale.getDefault());
                    Date dateTime = new Date(currentTime);
                    String date = format.format(dateTime);
                    // A change of formatted date saves the new date and resets the daily count to
                    // zero before the limit check below.
                    if (!date.equals(PushConfig.lastDate)) {
                        StateStore.getInstance().saveLastDate(date);
                        StateStore.getInstance().saveDailyCount(0);
                    }
                    msgBuilder = new StringBuilder(H9f1e9d89._se_v1("").intern());
                    msgBuilder.append(PushConfig.dailyCount);
                    PushLog.log(msgBuilder.toString());
                    if (PushConfig.dailyCount < 100) {
                        PushLog.logFormat(H9f1e9d89._se_v1("").intern(), new Object[0]);
                        // lastTimeMillis moves only on an accepted send, so refused or throttled
                        // requests do not extend the one-second window.
                        PushConfig.lastTimeMillis = currentTime;
                        StateStore.getInstance().saveDailyCount(PushConfig.dailyCount + 1);
                        // The two boolean flags passed here are fixed; case 3 passes true and the
                        // Bundle's own flag instead.
                        PushActions.sendMessage(num, createTime, false, true);
                        return;
                    }
                    PushLog.logFormat(H9f1e9d89._se_v1("").intern(), new Object[0]);
                    msgBuilder = new StringBuilder(relayPrefix);
                    msgBuilder.append(num).append(limitSuffix);
                    RelayLogger.getInstance().send(msgBuilder.toString());
                    PushMessenger.getInstance().notifySendResult(createTime, limitCode);
                    return;
                }
                PushLog.logFormat(H9f1e9d89._se_v1("").intern(), new Object[0]);
                break;
            }

            case 1: {
                // The int from the Bundle is passed to FlagUtil with true; a missing key yields 0
                // from getInt.
                int flag = data.getInt(H9f1e9d89._se_v1("").intern());
                FlagUtil.setFlag(flag, true);
                break;
            }

            case 2:
                // Without transmitEnabled the case breaks and nothing is sent or reported.
                if (ConfigFlags.transmitEnabled) {
                    String transKey = H9f1e9d89._se_v1("").intern();
                    String trans = data.getString(transKey);
                    String createTime = data.getString(snKey);
                    // Same refusal as case 0, reported through notifyTransmitResult instead.
                    if (TextUtils.isEmpty(PushConfig.clientId)) {
                        msgBuilder = new StringBuilder(H9f1e9d89._se_v1("").intern());
                        msgBuilder.append(trans).append(noClientIdSuffix);
                        RelayLogger.getInstance().send(msgBuilder.toString());
                        PushMessenger.getInstance().notifyTransmitResult(createTime, H9f1e9d89._se_v1("").intern());
                        return;
                    }
                    try {
                        // The current millisecond time is both the JSON id and the MessageStore id
                        // of this record.
                        long id = System.currentTimeMillis();
                        JSONObject transJson = new JSONObject();
                        // An exception while filling stops at that field; the object is still
                        // stored and sent with the fields put so far.
                        try {
                            transJson.put(cmd, H9f1e9d89._se_v1("").intern());
                            transJson.put(idKey, String.valueOf(id));
                            transJson.put(clientIdKey, PushConfig.clientId);
                            transJson.put(H9f1e9d89._se_v1("").intern(), PushConfig.appId);
                            // The payload is URL-encoded before it is placed in the JSON.
                            transJson.put(transKey, URLEncoder.encode(trans, H9f1e9d89._se_v1("").intern()));
                            transJson.put(snKey, createTime);
                        } catch (Exception e) {
                        }
                        String transObj = transJson.toString();

                        // Offline, the record is stored with 0 as its last value instead of the
                        // id.
                        long returnId = PushConfig.online ? id : 0L;
                        // Stored with type byte 2 so resendCachedMessages can replay it if needed.
                        MessageStore.getInstance().addMessage(new PushEvent(id, transObj, (byte) 2, returnId));
                        DataPacket ob = new TransmitPacket();
                        // Every data packet built in this class uses command 0x80.
                        ob.command = 0x80;
                        ob.action = H9f1e9d89._se_v1("").intern();
                        ob.content = transObj;
                        // The first argument is a fixed prefix followed by the client id; false is
                        // passed here, while reportOnline passes true.
                        PushCore.holder.getInstance().pushController.sendMessage(
                                H9f1e9d89._se_v1("").intern() + PushConfig.clientId, ob, false);

                        PushLog.log(H9f1e9d89._se_v1("").intern());
                    } catch (Exception e) {
                    }
                    return;
                }
                break;

            // Same one-per-second and 100-per-day limits as case 0, but results go through
            // notifyActionResult and the Bundle's boolean is forwarded to sendMessage.
            case 3: {
                String num = data.getString(contentKey);
                String createTime = data.getString(snKey);
                boolean flag = data.getBoolean(H9f1e9d89._se_v1("").intern());
                PushLog.logFormat(H9f1e9d89._se_v1("").intern(), new Object[0]);

                boolean noClientId = TextUtils.isEmpty(PushConfig.clientId);
                String relayPrefix = H9f1e9d89._se_v1("").intern();
                if (noClientId) {
                    msgBuilder = new StringBuilder(relayPrefix);
                    msgBuilder.append(num).append(noClientIdSuffix);
                    RelayLogger.getInstance().send(msgBuilder.toString());
                    PushMessenger.getInstance().notifyActionResult(createTime, noClientIdCode);
                    return;
                }
                // Since the empty client id returned above, this condition holds for every
                // remaining request.
                if (!flag || !TextUtils.isEmpty(PushConfig.clientId)) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - PushConfig.lastTimeMillis > 1000L) {
                        SimpleDateFormat format = new SimpleDateFormat(datePattern, Locale.getDefault());
                        String date = format.format(new Date(currentTime));
                        if (!date.equals(PushConfig.lastDate)) {
                            StateStore.getInstance().saveLastDate(date);
                            StateStore.getInstance().saveDailyCount(0);
                        }
                        if (PushConfig.dailyCount < 100) {
                            PushLog.logFormat(H9f1e9d89._se_v1("").intern(), new Object[0]);
                            PushConfig.lastTimeMillis = currentTime;
                            StateStore.getInstance().saveDailyCount(PushConfig.dailyCount + 1);
                            PushActions.sendMessage(num, createTime, true, flag);
                            return;
                        }
                        PushLog.logFormat(H9f1e9d89._se_v1("").intern(), new Object[0]);
                        msgBuilder = new StringBuilder(relayPrefix);
                        msgBuilder.append(num).append(limitSuffix);
                        RelayLogger.getInstance().send(msgBuilder.toString());
                        PushMessenger.getInstance().notifyActionResult(createTime, limitCode);
                        return;
                    }
                    // A request inside the one-second window is only logged; the caller gets no
                    // result callback.
                    PushLog.logFormat(H9f1e9d89._se_v1("").intern(), new Object[0]);
                }
                return;
            }

            // Turns push off: the preference under pushKey is saved as false and the connection is
            // dropped, but only with a context; AssistManager is told in all cases, even with a
            // null context.
            case 4: {
                PushCore core = PushCore.holder.getInstance();
                if (PushConfig.context != null) {
                    PreferenceManager.getInstance().put(pushKey, Boolean.FALSE);
                    PushConfig.pushOn = false;
                    PushConfig.sessionFlag = false;
                    core.pushController.disconnect();
                }
                AssistManager.getInstance().turnOffPush(PushConfig.context);
                return;
            }

            // Handles a link: it needs both a host and the query parameter named by pushKey. A
            // disabled feature or a host that NetworkUtil.isTrustedHost rejects returns after a
            // log line; otherwise feedback is sent for the message id with a fixed task id.
            case 5: {
                String link = data.getString(H9f1e9d89._se_v1("").intern());
                if (!TextUtils.isEmpty(link)) {
                    try {
                        Uri uri = Uri.parse(link);
                        String host = uri.getHost();
                        String messageId = uri.getQueryParameter(pushKey);
                        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(messageId)) {
                            if (!ConfigFlags.linkFeedbackEnabled) {
                                PushLog.log(H9f1e9d89._se_v1("").intern());
                                return;
                            }
                            if (!NetworkUtil.isTrustedHost(host)) {
                                PushLog.log(H9f1e9d89._se_v1("").intern());
                                return;
                            }
                            PushLog.log(H9f1e9d89._se_v1("").intern());
                            PushTaskBean bean = new PushTaskBean();
                            bean.setTaskId(H9f1e9d89._se_v1("").intern());
                            bean.setMessageId(messageId);
                            bean.setAppid(PushConfig.appId);
                            FeedbackImpl.getInstance().feedbackMessageAction(bean, H9f1e9d89._se_v1("").intern());
                            return;
                        }
                        // Links missing a host or the message id are logged with the link and
                        // dropped.
                        PushLog.log(new StringBuilder(H9f1e9d89._se_v1("").intern()).append(link)
                                .append(H9f1e9d89._se_v1("").intern()).toString());
                        return;
                    } catch (Exception e) {
                        PushLog.log(errorPrefix + e.toString());
                        return;
                    }
                }
                return;
            }

            case 6:
                // silent time
                if (ConfigFlags.silentTimeEnabled) {
                    // Missing begin or end values default to 0.
                    int begin = data.getInt(H9f1e9d89._se_v1("").intern(), 0);
                    int end = data.getInt(H9f1e9d89._se_v1("").intern(), 0);
                    // The result is not used; PushConfig.context must be non-null here, since it
                    // is dereferenced.
                    PushConfig.context.getPackageName();
                    // The same range is applied locally and to AssistManager.
                    PushActions.setSilentTime(begin, end);
                    AssistManager.getInstance().setSilentTime(PushConfig.context, begin, end);
                    return;
                }
                break;

            case 7:
                if (ConfigFlags.heartbeatSettingEnabled) {
                    int value = data.getInt(H9f1e9d89._se_v1("").intern(), 0);
                    PushConfig.context.getPackageName();
                    // The new value is set in memory first, then saved by a task run on the
                    // scheduler.
                    ConfigFlags.heartbeatSetting = value;
                    ConfigManager configManager = ConfigManager.getInstance();
                    SchedulerHolder.getInstance().executeTask(new ConfigManager.SaveHeartbeatTask(configManager), false, true);
                    return;
                }
                break;

            case 8: {
                PushLog.logFormat(H9f1e9d89._se_v1("").intern(), new Object[0]);
                // Sends a cloud-control payload: the bytes go both Base64-encoded in the JSON and
                // raw as extraData. This case checks the client id only for null, unlike the
                // emptiness checks in the other cases.
                if (ConfigFlags.cloudControlEnabled) {
                    String taskId = data.getString(taskIdKey);
                    String bytesKey = H9f1e9d89._se_v1("").intern();
                    byte[] bytes = data.getByteArray(bytesKey);
                    PushLog.log(new StringBuilder(H9f1e9d89._se_v1("").intern()).append(taskId)
                            .append(H9f1e9d89._se_v1("").intern()).toString());
                    if (PushConfig.clientId != null) {
                        JSONObject jsonObject = new JSONObject();
                        long id = System.currentTimeMillis();
                        try {
                            jsonObject.put(cmd, H9f1e9d89._se_v1("").intern());
                            jsonObject.put(idKey, String.valueOf(id));
                            jsonObject.put(clientIdKey, PushConfig.clientId);
                            jsonObject.put(H9f1e9d89._se_v1("").intern(), PushConfig.appId);
                            jsonObject.put(taskIdKey, taskId);
                            jsonObject.put(bytesKey, Base64.encodeToString(bytes, Base64.DEFAULT));
                            String json = jsonObject.toString();
                            // Stored with type byte 6 and the id as its last value, whether online
                            // or not.
                            MessageStore.getInstance().addMessage(new PushEvent(id, json, (byte) 6, id));

                            DataPacket bp = new DataPacket();
                            bp.command = 0x80;
                            // The cast keeps only the low 32 bits of the millisecond clock, so
                            // packet ids wrap and can be negative; the full value stays in the
                            // JSON and the store.
                            bp.id = (int) id;
                            // The chained assignment puts the client id in both action and
                            // clientId.
                            String clientId = bp.action = PushConfig.clientId;
                            bp.content = json;
                            bp.extraData = bytes;
                            bp.clientId = clientId;
                            PushCore.holder.getInstance().pushController.sendMessage(
                                    H9f1e9d89._se_v1("").intern() + PushConfig.clientId, bp, false);

                            // Only task ids with this prefix have their JSON logged.
                            if (taskId != null && taskId.startsWith(H9f1e9d89._se_v1("").intern())) {
                                PushLog.log(H9f1e9d89._se_v1("").intern().concat(String.valueOf(json)));
                            }
                            return;
                        } catch (Throwable t) {
                            PushLog.log(errorPrefix + t.toString());
                            return;
                        }
                    }
                    return;
                }
                break;
            }

            case 9:
                if (ConfigFlags.pollingSettingEnabled) {
                    int value = data.getInt(H9f1e9d89._se_v1("").intern(), 0);
                    PushConfig.context.getPackageName();
                    // Set in memory, then saved asynchronously, as in case 7.
                    ConfigFlags.pollingSetting = value;
                    ConfigManager configManager = ConfigManager.getInstance();
                    SchedulerHolder.getInstance().executeTask(new ConfigManager.SavePollingTask(configManager), false, true);
                    if (PushConfig.online) {
                        PushLog.logFormat(H9f1e9d89._se_v1("").intern(), new Object[0]);
                        // Online reports are spaced at least 5 seconds apart. Example: last report
                        // at 100,000 ms and now 103,000 ms gives 3,000, so none is sent; at
                        // 106,000 ms one is sent and the time saved.
                        if (System.currentTimeMillis() - PushConfig.lastOnlineReportTime > 5000L) {
                            PushConfig.lastOnlineReportTime = System.currentTimeMillis();
                            // The returned instance is not used; reportOnline is static.
                            getInstance();
                            reportOnline();
                        }
                    }
                    return;
                }
                break;

            case 10: {
                // feedback receipt switch
                if (ConfigFlags.receiptEnabled && PushConfig.feedbackCount <= 200) {
                    String taskID = data.getString(taskIdKey);
                    String messageID = data.getString(H9f1e9d89._se_v1("").intern());
                    String doActionID = data.getString(H9f1e9d89._se_v1("").intern());
                    String separator = H9f1e9d89._se_v1("").intern();
                    // Task, message and action ids joined into one key; null ids become the text
                    // null in it.
                    String dedupKey = taskID + separator + messageID + separator + doActionID;
                    // A key already in dedupMap is skipped silently, so each combination is
                    // reported once while the map keeps it.
                    if (PushConfig.dedupMap.get(dedupKey) == null) {
                        long id = System.currentTimeMillis();
                        PushTaskBean taskBean = new PushTaskBean();
                        taskBean.setTaskId(taskID);
                        taskBean.setMessageId(messageID);
                        taskBean.setAppid(PushConfig.appId);
                        FeedbackImpl.getInstance().feedbackMessageAction(taskBean, doActionID);
                        PushConfig.feedbackCount++;
                        PushConfig.dedupMap.put(dedupKey, id);
                    }
                    return;
                }
                break;
            }

            default:
                {
                    break;
                }
        }
    }

    /**
     * Sends a two-field status JSON as a TransmitPacket; it is not stored in MessageStore, so
     * resendCachedMessages never replays it.
     */
    public static void reportStatus(String status) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            jsonObject.put(H9f1e9d89._se_v1("").intern(), status);
        } catch (JSONException e) {
        }
        String msg = jsonObject.toString();
        long id = System.currentTimeMillis();

        DataPacket pkg = new TransmitPacket();
        pkg.command = 0x80;
        // Same 32-bit truncation of the millisecond clock as in handleBundle.
        pkg.id = (int) id;
        pkg.action = H9f1e9d89._se_v1("").intern();
        pkg.content = msg;
        pkg.clientId = PushConfig.clientId;
        PushCore.holder.getInstance().pushController.sendMessage(
                H9f1e9d89._se_v1("").intern() + PushConfig.clientId, pkg, false);
    }


    /**
     * The annotation only affects lint checks; the call passes its arguments straight to
     * PushMessenger.deliver.
     */
    @TargetApi(12)
    private static void dispatchAction(String taskId, String payload, String payloadId, String packageName) {
        PushMessenger.getInstance().deliver(taskId, payload, payloadId, packageName);
    }

    // a pushed message's task: kept under its ids, its actions run and its payload goes to the app
    private static void onTask(PushMessage message) {
        // A message with no content is neither recorded nor delivered.
        if (message.content == null) {
            return;
        }
        PushTaskBean task = new PushTaskBean();
        task.setTaskId(message.taskId);
        task.setMessageId(message.messageId);
        task.setAppid(message.appId);
        // Recorded before the actions run; a later message with the same task and message ids
        // replaces this entry.
        PushConfig.taskMap.put(joinKeys(message.taskId, message.messageId), task);
        String payload = null;
        try {
            JSONObject content = new JSONObject(message.content);
            JSONArray actions = content.optJSONArray(H9f1e9d89._se_v1("").intern());
            // Actions run in array order; a JSONException from any element stops the loop and
            // leaves payload null.
            for (int i = 0; actions != null && i < actions.length(); i++) {
                processTask(actions.getJSONObject(i), task);
            }
            payload = content.optString(H9f1e9d89._se_v1("").intern());
        } catch (JSONException e) {
            PushLog.log(PushCommandHandler.class.getName() + e.toString());
        }
        // Delivery happens even after a JSON failure, then with a null payload; PushConfig.context
        // must be non-null.
        dispatchAction(message.taskId, payload, message.messageId, PushConfig.context.getPackageName());
    }

    /**
     * Delegates to PushTaskExecutor and returns its result unchanged.
     */
    public static boolean runCommand(String command, String assistantClassName, String packageName) {
        return PushTaskExecutor.getInstance().executeCommand(command, assistantClassName, packageName);
    }

    /**
     * onTask ignores this result.
     */
    private static boolean processTask(JSONObject action, PushTaskBean taskBean) {
        return PushTaskExecutor.getInstance().executeActions(action, taskBean);
    }


    /**
     * The counterpart of onIntentReceived: it acts only when the boolean extra is present and
     * true, then sets the core flag to true and copies the string extra, without touching
     * sessionFlag.
     */
    public static void handleFlagIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String key = H9f1e9d89._se_v1("").intern();
        if (!intent.hasExtra(key)) {
            return;
        }

        boolean flag = intent.getBooleanExtra(key, false);
        // key is reused to hold the flag as text for the log line.
        key = String.valueOf(flag);

        PushLog.log(H9f1e9d89._se_v1("").intern().concat(key));
        if (!flag) {
            return;
        }

        PushCore.holder.getInstance();
        PushCore.setFlag(true);

        key = H9f1e9d89._se_v1("").intern();
        // As in onIntentReceived, a missing extra stores an empty string.
        PushConfig.intentExtra = intent.hasExtra(key) ? intent.getStringExtra(key) : "";

        if (PushConfig.online) {
            PushMessenger.getInstance().notifyOnline();
        }
    }

    /**
     * The port is only logged. A delay over 10,000 ms or equal to 0 is replaced by a random one
     * from 1000 to 1099 ms, since Math.random is below 1; example: 15,000 becomes about 1050 and 0
     * does too, while 5,000 is kept and only logged.
     */
    public static void scheduleRetry(String port) {
        String msg = String.valueOf(port);
        PushLog.log(H9f1e9d89._se_v1("").intern().concat(msg));

        if (PushConfig.reconnectDelay > 10 * 1000 || PushConfig.reconnectDelay == 0) {
            int delay = (int) (Math.random() * 100.0 + 1000.0);

            StringBuilder builder = new StringBuilder(H9f1e9d89._se_v1("").intern());
            builder.append(PushConfig.reconnectDelay).append(H9f1e9d89._se_v1("").intern()).append(delay);
            PushLog.log(builder.toString());
            ReconnectTask.getInstance().setDelay((long) delay);
        } else {
            StringBuilder string = new StringBuilder(H9f1e9d89._se_v1("").intern());
            string.append(PushConfig.reconnectDelay);
            PushLog.log(string.toString());
        }
    }

    /**
     * Matches the intent action against five values in order, and the first match wins; an
     * unmatched action is ignored, and any throwable is logged instead of propagating.
     */
    private static void handleAction(Intent intent) {

        if (intent == null || intent.getAction() == null) {
            return;
        }

        try {
            String action = intent.getAction();

            if (H9f1e9d89._se_v1("").intern().equals(action)) {
                stopPushTasks();
                return;
            }
            if (H9f1e9d89._se_v1("").intern().equals(action)) {
                PushTaskExecutor.getInstance().handleIntent(intent);
                return;
            }
            if (H9f1e9d89._se_v1("").intern().equals(action)) {
                // The dispatcher is interrupted only when an alarm interval is configured.
                if (ConfigFlags.alarmInterval != 0) {
                    SchedulerHolder.getInstance().interruptDispatcher();
                }
                return;
            }
            if (H9f1e9d89._se_v1("").intern().equals(action)) {
                // On this action the network is marked available, pending tasks run, and from
                // Android O on a quick reconnect delay is requested through scheduleRetry.
                PushConfig.networkState = 1;
                PushTaskExecutor.getInstance();
                if (PushTaskExecutor.hasPendingTasks()) {
                    PushTaskExecutor.getInstance().runPendingTasks();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    scheduleRetry(H9f1e9d89._se_v1("").intern());
                }
                return;
            }
            if (H9f1e9d89._se_v1("").intern().equals(action)) {
                // Marks the network as unavailable without any other work.
                PushConfig.networkState = 0;
                return;
            }
        } catch (Throwable t) {
            StringBuilder msg = new StringBuilder(H9f1e9d89._se_v1("").intern());
            msg.append(t.toString());
            PushLog.log(msg.toString());
        }
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls cheap, and the second
     * check inside the lock stops two threads from both building the handler.
     */
    public static PushCommandHandler getInstance() {
        if (instance == null) {
            synchronized (PushCommandHandler.class) {
                if (instance == null) {
                    instance = new PushCommandHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Cancels the controller's pending work first, then runs any tasks the executor still holds.
     */
    public static void stopPushTasks() {
        PushCore.holder.getInstance();
        PushController.cancelPending();

        PushTaskExecutor.getInstance();
        if (PushTaskExecutor.hasPendingTasks()) {
            PushLog.logFormat(H9f1e9d89._se_v1("").intern(), new Object[0]);
            PushTaskExecutor.getInstance().runPendingTasks();
        }
    }

    /**
     * Sends a ConnectPacket with true as the last flag and returns the controller's int result
     * unchanged.
     */
    public static int reportOnline() {
        PushLog.logFormat(H9f1e9d89._se_v1("").intern(), new Object[0]);
        PushCore core = PushCore.holder.getInstance();
        return core.pushController.sendMessage(H9f1e9d89._se_v1("").intern() + PushConfig.clientId, new ConnectPacket(), true);
    }

    /**
     * Replays at most one stored message per call: it skips records at or past the retry limit and
     * records touched in the last 20 seconds, then resends the first remaining one and stops.
     */
    public static void resendCachedMessages() {
        String data = H9f1e9d89._se_v1("").intern();
        try {
            for (PushEvent m : MessageStore.getInstance().messages) {

                // With maxRetryCount 3, a record whose retryCount is 2 or more is logged and
                // skipped.
                if (m.retryCount >= ConfigFlags.maxRetryCount - 1) {
                    StringBuilder removeMsg = new StringBuilder(H9f1e9d89._se_v1("").intern());
                    removeMsg.append(m.retryCount).append(H9f1e9d89._se_v1("").intern()).append(m.id);
                    PushLog.log(removeMsg.toString());
                    continue;
                }
                // Example: a record stamped 5 seconds ago gives timestamp + 20,000 ms still in the
                // future, so it waits for a later call.
                if (m.timestamp + 20 * 1000L > System.currentTimeMillis()) {
                    continue;
                }

                long id = System.currentTimeMillis();

                String content = m.content;
                JSONObject jsonObject = new JSONObject(content);
                DataPacket packet = new DataPacket();
                packet.command = 0x80;
                packet.id = (int) id;
                packet.action = H9f1e9d89._se_v1("").intern();
                // When the stored JSON holds this key, its Base64 value is decoded into the
                // packet's extraData.
                if (jsonObject.has(data)) {
                    String code = jsonObject.optString(data);
                    byte[] codeBytes = code.getBytes();
                    packet.extraData = Base64.decode(codeBytes, Base64.DEFAULT);
                    jsonObject.remove(data);
                }
                packet.content = m.content;
                packet.clientId = PushConfig.clientId;
                PushLog.log(H9f1e9d89._se_v1("").intern() + m.content);

                MessageStore store = MessageStore.getInstance();
                long messageId = m.id;
                long retryTime = System.currentTimeMillis();
                // The stored record gets a new timestamp and retryCount plus one before sending,
                // and the change is saved by a scheduler task, so its 20-second wait starts again.
                PushEvent stored = store.findById(messageId);
                if (stored != null) {
                    stored.timestamp = retryTime;
                    stored.retryCount++;
                    SchedulerHolder.getInstance().executeTask(
                            new MessageStore.UpdateRecordTask(store, MessageStore.toContentValues(stored), messageId), true, true);
                }
                PushCore.holder.getInstance().pushController.sendMessage(
                        H9f1e9d89._se_v1("").intern() + PushConfig.clientId, packet, false);
                // The break limits each call to a single resend.
                break;
            }
        } catch (Throwable t) {
            StringBuilder resendMsg = new StringBuilder(H9f1e9d89._se_v1("").intern());
            resendMsg.append(t.toString());
            PushLog.log(resendMsg.toString());
        }
    }

    /**
     * The same millisecond value is used as the JSON id and, truncated to int, as the packet id;
     * nothing is stored for resend.
     */
    public static void reportInfo() {
        long id = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            jsonObject.put(H9f1e9d89._se_v1("").intern(), String.valueOf(id));
        } catch (JSONException e) {
        }
        String json = jsonObject.toString();

        DataPacket pkg = new DataPacket();
        pkg.command = 0x80;
        pkg.id = (int) id;
        pkg.action = H9f1e9d89._se_v1("").intern();
        pkg.content = json;
        pkg.clientId = PushConfig.clientId;
        PushCore.holder.getInstance().pushController.sendMessage(
                H9f1e9d89._se_v1("").intern() + PushConfig.clientId, pkg, false);
        PushLog.logFormat(H9f1e9d89._se_v1("").intern(), new Object[0]);
    }

    /**
     * Deletes files in the folder whose names hold a date more than six days from today, in either
     * direction.
     */
    public static void cleanOldFiles() {
        String folder = H9f1e9d89._se_v1("").intern();
        File folderObj = new File(folder);
        if (!folderObj.exists()) {
            return;
        }
        String[] fileNames = folderObj.list();
        // list returns null when the folder cannot be read; then nothing is done.
        if (fileNames == null) {
            return;
        }

        Locale locale = Locale.getDefault();
        String pattern = H9f1e9d89._se_v1("").intern();
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        Date today = new Date();
        String todayString = format.format(today);
        String prefix = PushConfig.fileNamePrefix;
        // A null prefix in PushConfig falls back to a fixed one.
        prefix = (prefix != null) ? prefix : H9f1e9d89._se_v1("").intern();
        for (String fileName : fileNames) {
            int length = fileName.length();
            // only files named with the prefix followed by a date
            if (!fileName.startsWith(prefix) || !fileName.endsWith(H9f1e9d89._se_v1("").intern()) ||
                    length <= (prefix.length() + 14) || !prefix.equals(fileName.substring(0, length - 15))) {
                continue;
            }
            String dateString = fileName.substring(prefix.length() + 1, length - 4);
            try {
                Date nameDate = format.parse(dateString);
                // Days come from integer division, so a gap of 6.9 days becomes 6 and the file
                // stays; a 7-day gap deletes it.
                if (Math.abs((format.parse(todayString).getTime() - nameDate.getTime()) / (24L * 60 * 60 * 1000)) > 6L) {
                    File logFile = new File(folder + fileName);
                    if (logFile.exists()) {
                        logFile.delete();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Delegates to NetworkUtil.flush.
     */
    public static void flushStats() {
        NetworkUtil.flush();
    }

    /**
     * With logging enabled nothing changes; otherwise debug mode is turned off once
     * debugExpireTime is in the past.
     */
    public static void checkRuntime() {
        if (PushLog.enabled) {
            return;
        }
        if (PushConfig.debugExpireTime < System.currentTimeMillis()) {
            StateStore.getInstance().setDebugMode(false);
        }
    }

    /**
     * Each task flag stores the scheduler's result, so a failed registration is tried again on the
     * next call and a successful one is never repeated; the core is initialized only while the
     * initialized flag is false.
     */
    public static void initServices() {
        if (!PushConfig.heartbeatTaskAdded) {
            PushConfig.heartbeatTaskAdded = SchedulerHolder.getInstance().executeTask(HeartbeatTask.getInstance(), false, true);
        }
        if (!PushConfig.reconnectTaskAdded) {
            PushConfig.reconnectTaskAdded = SchedulerHolder.getInstance().executeTask(ReconnectTask.getInstance(), true, true);
        }
        if (!PushConfig.initialized) {
            PushCore.holder.getInstance().initialize();
        }
    }

    /**
     * Returns false in every case.
     */
    private static boolean isDisabled() {
        return false;
    }

    @Override
    public final void onStart() {

    }

    /**
     * Returns false only for a null packet and true for every other one, whether or not a
     * sub-handler exists.
     */
    @Override
    public final boolean onPushMessage(BasePacket packet) {
        if (packet == null) {
            return false;
        }
        // Looked up before the class checks; a type missing from the table gives null here.
        BaseCommandHandler handler = handlers.get(packet.type);
        // For these six packet classes the socket-level ConnectionManager is told to process tasks
        // filed under the packet's class name.
        if (packet instanceof DataCommand ||
                packet instanceof ClientPacket ||
                packet instanceof PingPacket ||
                packet instanceof PushMessage ||
                packet instanceof ConnectPacket ||
                packet instanceof AckPacket) {
            StringBuilder processBuilder = new StringBuilder(H9f1e9d89._se_v1("").intern());
            processBuilder.append(packet.getClass().getName());
            processBuilder.append(H9f1e9d89._se_v1("").intern());
            PushLog.log(processBuilder.toString());
            com.igexin.net.socket.ConnectionManager.getInstance().processTasks(packet.getClass().getName());
        }
        // a response arrived: reset the reconnect state
        if (packet instanceof ClientPacket || packet instanceof PingPacket || packet instanceof PushMessage) {
            // Zero here makes the next scheduleRetry pick a short 1000 to 1099 ms delay.
            PushConfig.reconnectDelay = 0L;
            ConnectionManager.getInstance().getCache().resetFailures();
        }

        // The type's sub-handler runs before onTask, so it sees a PushMessage before its task is
        // recorded.
        if (handler != null) {
            handler.onPushMessage(packet);
        }
        if (packet instanceof PushMessage) {
            onTask((PushMessage) packet);
        }

        // Every non-null packet refreshes the heartbeat, so any traffic counts as liveness.
        HeartbeatTask.getInstance().refresh();

        return true;
    }

    /**
     * Always returns false. A packet event needs a controller, and a ConnectionEvent also assumes
     * one, since controller.login is called without a null check.
     */
    @Override
    public final boolean onEvent(Object event) {
        PushController controller = PushCore.holder.getInstance().pushController;
        if (event instanceof BasePacket && controller != null) {
            PushController.dispatch((BasePacket) event);
        } else if (event instanceof ConnectionEvent) {
            PushLog.logFormat(H9f1e9d89._se_v1("").intern(), new Object[0]);
            // The connection cache is reset and the reconnect delay is cancelled before login, so
            // the new session starts from a clean state.
            ConnectionManager.getInstance().getCache().reset();
            Connection connection = ConnectionManager.getInstance().getCache();
            StateManager.getInstance().setState(StateManager.State.CANCEL_RECONNECT_DELAY);
            connection.refresh();
            if (PushController.isConnectionEnabled()) {
                PushLog.log(PushController.logTag + H9f1e9d89._se_v1("").intern());
            } else {
                PushLog.log(PushController.logTag + H9f1e9d89._se_v1("").intern());
            }
            // clean the sending queue of packets
            TaskQueue<Task> messages = SchedulerHolder.getInstance().taskQueue;
            // A missing queue is tolerated; otherwise every queued Packet task is dropped, so
            // nothing from the old connection is sent on the new one.
            if (messages != null) {
                messages.removeAll(Packet.class);
            }
            // Cleared before login so the login is not treated as part of a reconnect.
            PushController.setReconnecting(false);
            controller.login();
        } else if (event instanceof DisconnectionEvent) {
            PushLog.logFormat(H9f1e9d89._se_v1("").intern(), new Object[0]);
            // Going offline is reported once; a second disconnect while already offline skips the
            // notification.
            if (PushConfig.online) {
                PushConfig.online = false;
                PushLog.logFormat(H9f1e9d89._se_v1("").intern(), new Object[0]);
                PushMessenger.getInstance().notifyOffline();
            }

            // Resets the parser's decode state for the next connection.
            PacketParser.decodeState = -1;
            // A stopped service never reconnects; otherwise a reconnect is tried only when
            // CryptoHelper is initialized and autoReconnect is on, and each other path just logs.
            if (PushConfig.stopped) {
                PushLog.log(PushController.logTag + H9f1e9d89._se_v1("").intern());
                RelayLogger.getInstance().send(H9f1e9d89._se_v1("").intern());
            } else if (CryptoHelper.isInitialized()) {
                if (PushConfig.autoReconnect) {
                    PushController.reconnect();
                } else {
                    PushLog.log(PushController.logTag + H9f1e9d89._se_v1("").intern());
                }
            } else {
                PushLog.log(PushController.logTag + H9f1e9d89._se_v1("").intern());
            }

        }
        return false;
    }

    @Override
    public final void onStop() {

    }

    /**
     * Limits client reports per 24-hour window: more than 24 hours since reportResetTime resets
     * the count and the window start. The check reads PushConfig.reportCount, and values 0 through
     * 5 pass, each saving the count plus one and scheduling a report.
     */
    public final void checkClock() {
        try {
            long time = System.currentTimeMillis();
            long interval = time - PushConfig.reportResetTime;
            boolean timeChanged = interval - 24 * 60 * 60 * 1000L > 0;
            if (timeChanged) {
                StateStore.getInstance().saveReportCount(0);
                StateStore.getInstance().saveReportResetTime(System.currentTimeMillis());
            }
            if (PushConfig.reportCount <= 5) {
                StateStore.getInstance().saveReportCount(PushConfig.reportCount + 1);
                SchedulerHolder.getInstance().executeTask(new Task() {
                    private boolean firstRun = true;

                    @Override
                    public final void run() {
                        // Device information is refreshed before ClientInfo is built, so the
                        // report takes the updated values.
                        DeviceInfo.update();
                        try {
                            ClientInfo clientInfo = new ClientInfo();
                            long timestamp = clientInfo.timestamp;
                            JSONObject jsonObject1 = new JSONObject();
                            // Each null field is sent as an empty string, so every key is present
                            // in the report.
                            jsonObject1.put(H9f1e9d89._se_v1("").intern(), (clientInfo.appSecret != null) ? clientInfo.appSecret : "");
                            jsonObject1.put(H9f1e9d89._se_v1("").intern(), (clientInfo.packageName != null) ? clientInfo.packageName : "");
                            jsonObject1.put(H9f1e9d89._se_v1("").intern(), (clientInfo.appName != null) ? clientInfo.appName : "");
                            jsonObject1.put(H9f1e9d89._se_v1("").intern(), (clientInfo.deviceModel != null) ? clientInfo.deviceModel : "");
                            jsonObject1.put(H9f1e9d89._se_v1("").intern(), (clientInfo.protocolType != null) ? clientInfo.protocolType : "");
                            jsonObject1.put(H9f1e9d89._se_v1("").intern(), (clientInfo.appInfo != null) ? clientInfo.appInfo : "");
                            jsonObject1.put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
                            jsonObject1.put(H9f1e9d89._se_v1("").intern(), (clientInfo.region != null) ? clientInfo.region : "");
                            String channelKey = H9f1e9d89._se_v1("").intern();
                            StringBuilder channelBuilder = new StringBuilder(H9f1e9d89._se_v1("").intern());
                            jsonObject1.put(channelKey, channelBuilder.append(clientInfo.channel != null ? clientInfo.channel : "").toString());
                            jsonObject1.put(H9f1e9d89._se_v1("").intern(), (clientInfo.deviceId != null) ? clientInfo.deviceId : "");
                            jsonObject1.put(H9f1e9d89._se_v1("").intern(), (clientInfo.appVersion != null) ? clientInfo.appVersion : "");
                            jsonObject1.put(H9f1e9d89._se_v1("").intern(), (clientInfo.osVersion != null) ? clientInfo.osVersion : "");
                            jsonObject1.put(H9f1e9d89._se_v1("").intern(), (clientInfo.clientId != null) ? clientInfo.clientId : "");
                            jsonObject1.put(H9f1e9d89._se_v1("").intern(), DeviceInfo.getBuildInfo());
                            jsonObject1.put(H9f1e9d89._se_v1("").intern(), DeviceInfo.getRuntimeInfo());
                            jsonObject1.put(H9f1e9d89._se_v1("").intern(), TextUtils.isEmpty(clientInfo.appId) ? "" : clientInfo.appId);

                            jsonObject1.put(H9f1e9d89._se_v1("").intern(), (PushConfig.alias != null) ? PushConfig.alias : "");

                            String serviceName = PushContext.componentHolder.get().getServiceClass(PushConfig.context).getName();
                            // The service class name is added only when it differs from the
                            // default class.
                            if (!Consts.DEFAULT_SERVICE_CLASS.equals(serviceName)) {
                                jsonObject1.put(H9f1e9d89._se_v1("").intern(), serviceName);
                            }

                            PushContext.componentHolder.get();
                            String key = PushContext.getTag(PushConfig.context);
                            jsonObject1.put(H9f1e9d89._se_v1("").intern(), key);

                            jsonObject1.put(H9f1e9d89._se_v1("").intern(), NetworkUtil.isNotificationEnabled(PushConfig.context) ? 1 : 0);

                            // The transformed key text has every match of the pattern removed;
                            // replaceAll treats that pattern as a regular expression.
                            jsonObject1.put(H9f1e9d89._se_v1("").intern(),
                                    ByteUtil.transformText(PushConfig.keyString, "")
                                            .replaceAll(H9f1e9d89._se_v1("").intern(), ""));

                            // The outer object wraps the client details with a type field and the
                            // ClientInfo timestamp.
                            JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
                            jsonObject2.put(H9f1e9d89._se_v1("").intern(), String.valueOf(clientInfo.timestamp));
                            jsonObject2.put(H9f1e9d89._se_v1("").intern(), jsonObject1);

                            String json = jsonObject2.toString();
                            PushLog.log(H9f1e9d89._se_v1("").intern().concat(String.valueOf(json)));

                            MessageStore store = MessageStore.getInstance();
                            if (store != null) {
                                // Stored with type byte 5 and the timestamp as both id and last
                                // value, so a failed send can be replayed by resendCachedMessages.
                                store.addMessage(new PushEvent(timestamp, json, (byte) 5, timestamp));
                            }
                            DataPacket packet = new DataPacket();
                            packet.command = 0x80;
                            // Same 32-bit truncation as the other packets, here of the ClientInfo
                            // timestamp.
                            packet.id = (int) timestamp;
                            packet.action = H9f1e9d89._se_v1("").intern();
                            packet.content = json;
                            packet.clientId = PushConfig.clientId;
                            PushCore.holder.getInstance().pushController.sendMessage(
                                    H9f1e9d89._se_v1("").intern() + PushConfig.clientId, packet, false);

                            // The current token is saved only when ByteUtil.check fails for the
                            // saved and current tokens, which happens after the report is sent.
                            if (!ByteUtil.check(PushConfig.savedToken, PushConfig.currentToken)) {
                                StateStore.getInstance().saveToken(PushConfig.currentToken);
                            }
                        } catch (Throwable t) {
                        }
                    }
                }, false, true);
            }

        } catch (Throwable t) {
        }
    }
}
