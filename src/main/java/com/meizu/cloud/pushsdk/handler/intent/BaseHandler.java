/*
 * Runs one push intent through a fixed sequence in processIntent: a match test, reading the
 * message, caching and an optional filter check for MessageV3 messages, then the register, deliver
 * and report hooks. deliver reports arrival, checks the target package, and then shows, schedules
 * or dispatches the message according to its display state. Each hook has a no-op or pass-through
 * default, so a subclass overrides only the steps it needs. ExtraInfoCache, keyed by task id, is
 * state shared across handlers: processIntent stores each title there, and afterHandleMessage
 * removes it.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.intent.payload.ExtraInfoCache;
import com.meizu.cloud.pushsdk.handler.payload.NotificationFilter;
import com.meizu.cloud.pushsdk.notification.NotificationShower;
import com.meizu.cloud.pushsdk.support.DeviceIdUtils;
import com.meizu.cloud.pushsdk.util.PushSettings;

import org.json.JSONObject;

/**
 * Base of the push intent handlers. A handler says whether an intent is its own, reads its message
 * from it and handles it. The handlers name these steps in three ways; each name below defaults to
 * the next one, so that a handler overrides whichever it uses.
 */
public abstract class BaseHandler {
    /**
     * Intent extra keys, read by the getters below and by subclasses.
     */
    public static final String EXTRA_PUSH_TYPE = "pushType";
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_MESSAGE_TYPE = "messageType";
    public static final String EXTRA_OPERATION_TYPE = "operationType";
    public static final String EXTRA_APP_PACKAGE = "appPackage";
    public static final String EXTRA_UPLOAD_PACKAGE = "uploadDataPackageName";
    public static final String EXTRA_PACKAGE = "packageName";
    public static final String EXTRA_DEVICE_ID = "deviceId";
    public static final String EXTRA_TASK_ID = "taskId";
    public static final String EXTRA_SEQ_ID = "seqId";
    public static final String EXTRA_PUSH_TIMESTAMP = "pushTimestamp";
    public static final String EXTRA_DELAYED_REPORT_MILLIS = "delayedReportMillis";
    public static final String EXTRA_EXTRA_DATA = "extraData";
    public static final String EXTRA_EXTRA_VALUE = "extraValue";

    private final Context context;
    private final MessageHandlerCallback callback;

    public BaseHandler(Context context, MessageHandlerCallback callback) {
        // Keeps the application context instead of the caller's, so the handler holds no reference
        // to the short-lived component that built it.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    // Handles the intent if it is this handler's own; says whether it was.
    public boolean processIntent(Intent intent) {
        // Returning false tells PushMessageReceiver to offer the intent to the next handler in its
        // list.
        if (!matches(intent)) {
            return false;
        }
        Object message = getMessage(intent);
        // An intent that is claimed but has no readable message still returns true, so the
        // receiver stops searching and nothing is delivered.
        if (message == null) {
            return true;
        }
        if (message instanceof MessageV3) {
            // The title is cached before filtering, so a message stopped by the filter below still
            // leaves its entry in the cache.
            ExtraInfoCache.getInstance().put(((MessageV3) message).getTaskId(), ((MessageV3) message).getTitle());
            String rule = NotificationFilter.parseNotificationValue((MessageV3) message);
            // An empty rule means no filter. A non-empty rule goes to verify, which passes by
            // default, so a filter only stops messages in handlers that override matchesMessage.
            if (!TextUtils.isEmpty(rule) && !verify(message, rule)) {
                DebugLogger.i("BaseHandler", "message stopped by its filter: " + message);
                return true;
            }
        }
        handleRegister(message);
        // handleMessage gets a null shower; deliver gets its shower from createNotification.
        handleMessage(message, null);
        // a notification is reported when it is clicked, by the click handler
        if (!(message instanceof MessageV3) || ((MessageV3) message).getNotificationMessage() == null) {
            // A MessageV3 whose notification string is empty but not null also skips this report,
            // because the test checks only for null.
            handleReport(message);
        }
        return true;
    }

    public Context getContext() {
        return context;
    }

    public MessageHandlerCallback getCallback() {
        return callback;
    }

    public MessageHandlerCallback getMessageHandlerCallback() {
        return callback;
    }

    public MessageHandlerCallback getHandlerCallback() {
        return callback;
    }

    /**
     * getFlag, getType and getMessageType call each other down to the value 0, so a handler
     * reports type 0 unless it overrides one of them.
     */
    public int getFlag() {
        return getType();
    }

    public int getType() {
        return getMessageType();
    }

    public int getMessageType() {
        return 0;
    }

    // The relay handlers send their reports with it.
    public Context getReportType() {
        return context;
    }

    public boolean matches(Intent intent) {
        return matchesIntent(intent);
    }

    public boolean matchesIntent(Intent intent) {
        return checkIntent(intent);
    }

    public boolean checkIntent(Intent intent) {
        return isMatch(intent);
    }

    /**
     * The match chain ends here with false, so a handler that overrides none of these four methods
     * never claims an intent.
     */
    public boolean isMatch(Intent intent) {
        return false;
    }

    public Object getMessage(Intent intent) {
        return toObject(intent);
    }

    public Object toObject(Intent intent) {
        return toMessage(intent);
    }

    public Object toMessage(Intent intent) {
        return parse(intent);
    }

    /**
     * The extraction chain ends here with null, which processIntent treats as an intent that was
     * claimed but has nothing to handle.
     */
    public Object parse(Intent intent) {
        return null;
    }

    public boolean verify(Object message, String rule) {
        return matchesMessage(message, rule);
    }

    /**
     * Accepts every message, so verify blocks nothing unless a subclass overrides this.
     */
    public boolean matchesMessage(Object message, String rule) {
        return true;
    }

    public void handleMessage(Object message, NotificationShower shower) {
        handleObject(message, shower);
    }

    public void handleObject(Object message, NotificationShower shower) {
        deliver(message, shower);
    }

    // Notification messages: report arrival, then show, delay or drop by the display state.
    public void deliver(Object message, NotificationShower shower) {
        // Arrival is reported before the package check, so a message dropped because its target
        // package is missing still counts as arrived.
        reportArrival(message);
        if (!isUriPackageInstalled(message)) {
            return;
        }
        // For example, a display state of 3 goes to scheduleDisplay, while 1, or any other value
        // not listed, only gets a log line. The default getDisplayState of 0 shows the
        // notification at once.
        switch (getDisplayState(message)) {
            case 0:
            case 2:
                // createNotification returns null by default, so showNotification receives null
                // unless a subclass supplies a shower.
                showNotification(message, createNotification(message));
                break;
            case 3:
                scheduleDisplay(message);
                break;
            case 4:
                dispatchMessage(message);
                break;
            default:
                DebugLogger.i("BaseHandler", "message not shown: " + message);
                break;
        }
    }

    public void handleRegister(Object message) {
    }

    public void handleReport(Object message) {
    }

    public void report(Object message) {
        handleReport(message);
    }

    public void reportArrival(Object message) {
    }

    public void reportClick(Object message) {
    }

    public int getDisplayState(Object message) {
        return 0;
    }

    /**
     * True by default, so deliver never stops at the package check unless a subclass overrides
     * this.
     */
    public boolean isUriPackageInstalled(Object message) {
        return true;
    }

    public NotificationShower createNotification(Object message) {
        return null;
    }

    public void showNotification(Object message, NotificationShower shower) {
    }

    public void scheduleDisplay(Object message) {
    }

    public void dispatchMessage(Object message) {
    }

    public void onNotificationShown(MessageV3 message) {
        // With no callback, the shown event is dropped silently; otherwise the app receives an
        // MzPushMessage built from the message.
        if (callback != null) {
            callback.onNotificationShown(context, MzPushMessage.fromMessageV3(message));
        }
    }

    // After a click or an expansion the task's cached extras are no longer needed.
    public void afterHandleMessage(Context context, MessageV3 message) {
        ExtraInfoCache.getInstance().remove(message.getTaskId());
    }

    // A message passes a filter rule when the rule matches it.
    public boolean checkMessage(MessageV3 message, String rule) {
        return NotificationFilter.isMatch(rule, message);
    }

    public boolean verifyMessage(MessageV3 message, String rule) {
        return NotificationFilter.isMatch(rule, message);
    }

    // Notification (type 0) and pass-through (type 1) messages pass while their switch is on.
    public boolean canReceiveMessage(int type, String packageName) {
        // A null or empty package means this app's own package. Every type other than 0, not only
        // 1, is checked against the pass-through switch; type 2, for example, uses
        // isThroughMessageSwitchOn.
        String pkg = TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
        return type == 0 ? PushSettings.isNotificationMessageSwitchOn(context, pkg)
            : PushSettings.isThroughMessageSwitchOn(context, pkg);
    }

    public boolean shouldHandle(int type, String packageName) {
        return canReceiveMessage(type, packageName);
    }

    // A raw message is a notification when it is JSON with a title.
    public boolean isNotificationMessage(String rawMessage) {
        try {
            // For example, {"title":"Hi"} counts as a notification and {"content":"x"} does not.
            // Null or non-JSON text throws inside the try and gives false.
            return new JSONObject(rawMessage).has("title");
        } catch (Exception e) {
            return false;
        }
    }

    public boolean checkExtraValue(String rawMessage) {
        return isNotificationMessage(rawMessage);
    }

    public String getPackageNameFromMessage(String throughMessage) {
        try {
            // Null when the key is missing or the text is not a JSON object.
            return new JSONObject(throughMessage).optString(EXTRA_PACKAGE, null);
        } catch (Exception e) {
            return null;
        }
    }

    public String getAppId() {
        // Always looks up the app id stored for this app's own package, whatever package an intent
        // names.
        return PushSettings.getAppId(context, context.getPackageName());
    }

    public String getPushType(Intent intent) {
        return intent.getStringExtra(EXTRA_PUSH_TYPE);
    }

    public String getCategory(Intent intent) {
        return intent.getStringExtra(EXTRA_CATEGORY);
    }

    public String getMessageType(Intent intent) {
        return intent.getStringExtra(EXTRA_MESSAGE_TYPE);
    }

    public String getOperationType(Intent intent) {
        return intent.getStringExtra(EXTRA_OPERATION_TYPE);
    }

    public String getExtraValue(Intent intent) {
        return intent.getStringExtra(EXTRA_EXTRA_VALUE);
    }

    public String getAppPackage(Intent intent) {
        String pkg = intent.getStringExtra(EXTRA_APP_PACKAGE);
        // A missing or empty extra falls back to this app's package name, and the two getters
        // below follow the same rule.
        return TextUtils.isEmpty(pkg) ? context.getPackageName() : pkg;
    }

    public String getUploadDataPackageName(Intent intent) {
        String pkg = intent.getStringExtra(EXTRA_UPLOAD_PACKAGE);
        return TextUtils.isEmpty(pkg) ? context.getPackageName() : pkg;
    }

    public String getPackageName(Intent intent) {
        String pkg = intent.getStringExtra(EXTRA_PACKAGE);
        return TextUtils.isEmpty(pkg) ? context.getPackageName() : pkg;
    }

    // The device id the intent carries, else this device's.
    public String getDeviceId(Intent intent) {
        // This getter accepts a null intent. The other getters call the intent directly and need
        // it to be non-null.
        String deviceId = intent != null ? intent.getStringExtra(EXTRA_DEVICE_ID) : null;
        return TextUtils.isEmpty(deviceId) ? DeviceIdUtils.getDeviceId(context) : deviceId;
    }

    public String getTaskId(Intent intent) {
        return intent.getStringExtra(EXTRA_TASK_ID);
    }

    public String getSeqId(Intent intent) {
        return intent.getStringExtra(EXTRA_SEQ_ID);
    }

    public String getPushTimestamp(Intent intent) {
        return intent.getStringExtra(EXTRA_PUSH_TIMESTAMP);
    }

    public long getDelayedReportMillis(Intent intent) {
        // 0 when the extra is absent.
        return intent.getLongExtra(EXTRA_DELAYED_REPORT_MILLIS, 0L);
    }

    public String getExtraData(Intent intent) {
        return intent.getStringExtra(EXTRA_EXTRA_DATA);
    }
}
