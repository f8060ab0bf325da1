/*
 * Handles a click on a push notification. It checks that the command's token equals this app's
 * package name, cancels the notification and sends a click report as a map command. It then acts
 * on the message's skip type by opening the app, a URI or a parsed intent. Types 1 to 3 then queue
 * a NotifyClickCallbackTask on the TaskExecutor. Type 4 queues it only when its intent is started
 * or throws. An unknown type only logs. LaunchAppTask reaches the private extras helper through a
 * static wrapper.
 */
package com.vivo.push.click;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.PushClientManager;
import com.vivo.push.PushMessage;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command.MapCommand;
import com.vivo.push.command.NotificationCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.BaseLogger;
import com.vivo.push.util.NotificationItemParser;
import com.vivo.push.util.NotifyAdapterUtil;

import java.util.HashMap;
import java.util.Map;

final class NotifyClickHandler extends PushHandler {
    public NotifyClickHandler(PushMessage pushMessage) {
        super(pushMessage);
    }

    public static Context getContext(NotifyClickHandler handler) {
        return handler.context;
    }

    /**
     * Package-visible wrapper so LaunchAppTask can reuse the private putExtras.
     */
    public static Intent addExtras(Intent intent, Map map) {
        return putExtras(intent, map);
    }

    /**
     * The callback task runs through TaskExecutor rather than inline on the thread handling the
     * click.
     */
    private void postCallback(UPSNotificationMessage message) {
        TaskExecutor.execute(new NotifyClickCallbackTask(this, message));
    }

    /**
     * Skips a null map, null entries and null keys; null values are still put. An entry overwrites
     * any existing extra with the same key, and the same intent is returned for chaining.
     */
    private static Intent putExtras(Intent intent, Map<String, String> map) {
        if (!(map == null || map.entrySet() == null)) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!(entry == null || entry.getKey() == null)) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
        return intent;
    }

    @Override
    public final void handleMessage(PushMessage pushMessage) {
        Intent intent;
        String skipContent;
        // The cast assumes this handler only receives NotificationCommand messages; any other type
        // throws ClassCastException.
        NotificationCommand notificationCommand = (NotificationCommand) pushMessage;
        InsideNotificationItem notification = notificationCommand.getNotification();
        String tag = H9f1e9d89._se_v1("").intern();
        if (notification == null) {
            BaseLogger.debug(tag, H9f1e9d89._se_v1("").intern());
            return;
        }
        UPSNotificationMessage message = NotificationItemParser.parse(notification);
        String token = notificationCommand.getToken();
        // A null or different token skips everything below and falls through to the error log at
        // the end.
        boolean isOwnPackage = token != null && token.equals(this.context.getPackageName());
        if (isOwnPackage) {
            NotifyAdapterUtil.cancelNotify(this.context);
        }
        if (isOwnPackage) {
            // The click report, a map command of type 1030, carries a fixed pair, the message id,
            // the package name and, when non-empty, the app value. It is sent before any skip
            // action runs.
            MapCommand mapCommand = new MapCommand(1030L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
            String msgId = String.valueOf(notificationCommand.getMsgId());
            hashMap.put(H9f1e9d89._se_v1("").intern(), msgId);
            String packageName = this.context.getPackageName();
            hashMap.put(H9f1e9d89._se_v1("").intern(), packageName);
            String appValue = AppUtils.getAppValue(this.context, this.context.getPackageName());
            // A null or empty app value is left out rather than sent blank.
            if (!TextUtils.isEmpty(appValue)) {
                hashMap.put(H9f1e9d89._se_v1("").intern(), appValue);
            }
            mapCommand.setExtras(hashMap);
            PushClientManager.getInstance().sendCommand(mapCommand);
            StringBuilder stringBuilder = new StringBuilder(H9f1e9d89._se_v1("").intern());
            stringBuilder.append(message.getSkipType());
            stringBuilder.append(H9f1e9d89._se_v1("").intern());
            BaseLogger.debug(tag, stringBuilder.toString());
            switch (message.getSkipType()) {
                case 1:
                    Context context = this.context;
                    // The task scan runs on a new thread so it does not block this handler; the
                    // callback is queued at once, not after the activity starts.
                    new Thread(new LaunchAppTask(this, context, message.getParams())).start();
                    postCallback(message);
                    break;
                case 2:
                    skipContent = message.getSkipContent();
                    String error;
                    // Only content starting with one of the two accepted prefixes is opened;
                    // anything else is logged, and the callback is still queued.
                    if (skipContent.startsWith(H9f1e9d89._se_v1("").intern())
                            || skipContent.startsWith(H9f1e9d89._se_v1("").intern())) {
                        Uri parse = Uri.parse(skipContent);
                        intent = new Intent(H9f1e9d89._se_v1("").intern(), parse);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        putExtras(intent, message.getParams());
                        try {
                            // error stays null on success; a failed start logs the parsed URI
                            // instead of throwing.
                            this.context.startActivity(intent);
                            error = null;
                        } catch (Exception e) {
                            StringBuilder stringBuilder2 = new StringBuilder(H9f1e9d89._se_v1("").intern());
                            stringBuilder2.append(parse);
                            error = stringBuilder2.toString();
                        }
                    } else {
                        error = H9f1e9d89._se_v1("").intern();
                    }
                    if (error != null) {
                        BaseLogger.error(tag, error);
                    }
                    postCallback(message);
                    break;
                case 3:
                    // Type 3 takes no action beyond the callback.
                    postCallback(message);
                    break;
                case 4:
                    skipContent = message.getSkipContent();
                    try {
                        // URI_INTENT_SCHEME parses the full intent form. A malformed string
                        // throws, which is caught below, logged with the raw content, and still
                        // followed by the callback.
                        intent = Intent.parseUri(skipContent, Intent.URI_INTENT_SCHEME);
                        String intentPackage = intent.getPackage();
                        String separator = H9f1e9d89._se_v1("").intern();
                        // only intents targeting this app may be started
                        if (!(TextUtils.isEmpty(intentPackage) || this.context.getPackageName().equals(intentPackage))) {
                            BaseLogger.error(tag, new StringBuilder(H9f1e9d89._se_v1("").intern()).append(this.context.getPackageName()).append(separator).append(intent.getPackage()).toString());
                            break;
                        }
                        String componentPackage;
                        if (intent.getComponent() == null) {
                            componentPackage = null;
                        } else {
                            componentPackage = intent.getComponent().getPackageName();
                        }
                        // An explicit component in another package is rejected the same way; break
                        // leaves the switch, so no callback is queued.
                        if (!(TextUtils.isEmpty(componentPackage) || this.context.getPackageName().equals(componentPackage))) {
                            BaseLogger.error(tag, new StringBuilder(H9f1e9d89._se_v1("").intern()).append(this.context.getPackageName()).append(separator).append(intent.getPackage()).toString());
                            break;
                        }
                        // Clearing the selector and pinning the package keeps resolution inside
                        // this app even if the parsed selector pointed elsewhere.
                        intent.setSelector(null);
                        intent.setPackage(this.context.getPackageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        putExtras(intent, message.getParams());
                        // MATCH_DEFAULT_ONLY resolves as an implicit start would. An unexported
                        // match is refused without a callback. A null result still reaches
                        // startActivity, whose failure is caught below.
                        ActivityInfo resolveActivityInfo = intent.resolveActivityInfo(this.context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                        if (resolveActivityInfo != null && !resolveActivityInfo.exported) {
                            BaseLogger.error(tag, new StringBuilder(H9f1e9d89._se_v1("").intern()).append(resolveActivityInfo.toString()).toString());
                            break;
                        }
                        this.context.startActivity(intent);
                    } catch (Exception e2) {
                        String content = String.valueOf(skipContent);
                        BaseLogger.error(tag, H9f1e9d89._se_v1("").intern().concat(content), e2);
                    }
                    postCallback(message);
                    break;
                // Unknown skip type: logs the type and returns with no callback.
                default:
                    StringBuilder stringBuilder3 = new StringBuilder(H9f1e9d89._se_v1("").intern());
                    stringBuilder3.append(message.getSkipType());
                    BaseLogger.error(tag, stringBuilder3.toString());
                    return;
            }
            return;
        }
        // Reached only when the token did not match, so the logged flag is always false.
        StringBuilder stringBuilder4 = new StringBuilder(H9f1e9d89._se_v1("").intern());
        stringBuilder4.append(message);
        stringBuilder4.append(H9f1e9d89._se_v1("").intern());
        stringBuilder4.append(isOwnPackage);
        BaseLogger.error(tag, stringBuilder4.toString());
    }
}
