/*
 * Turns an incoming push Intent into a notification message, decides whether and when it may be
 * shown, and renders it with a builder picked by the message's style. The Intent path runs through
 * checkIntent and parseMessage (toMessage), then computeDisplayState, which can defer the message.
 * A deferred message is sent back to NotificationService, either by an alarm at its start time
 * (scheduleDisplay) or through a PendingIntentSender (dispatchMessage). A shown message goes
 * through buildNotification and then showNotification. Each Object-typed override casts to
 * MessageV3 and forwards to a typed method of the same purpose, so a non-MessageV3 argument fails
 * with ClassCastException.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PendingIntentSenderHolder;
import com.meizu.cloud.pushsdk.handler.MessageHandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.relay.PendingIntentSender;
import com.meizu.cloud.pushsdk.notification.DefaultNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.NotificationBuilder;
import com.meizu.cloud.pushsdk.notification.NotificationShower;
import com.meizu.cloud.pushsdk.notification.PictureNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.androidstyle.AndroidExpandablePicBuilder;
import com.meizu.cloud.pushsdk.notification.androidstyle.AndroidExpandableStandardBuilder;
import com.meizu.cloud.pushsdk.notification.androidstyle.AndroidExpandableTextBuilder;
import com.meizu.cloud.pushsdk.notification.androidstyle.VideoNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.flymestyle.ExpandablePicBuilder;
import com.meizu.cloud.pushsdk.notification.flymestyle.ExpandableStandardBuilder;
import com.meizu.cloud.pushsdk.notification.flymestyle.ExpandableTextBuilder;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;
import com.meizu.cloud.pushsdk.notification.model.styleenum.BaseStyleModel;
import com.meizu.cloud.pushsdk.notification.model.styleenum.InnerStyleLayout;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PushSettings;
import com.meizu.cloud.pushsdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for notification-type push messages; context and callback are held by BaseHandler and
 * read back through getContext and getHandlerCallback.
 */
public class NotificationMessageHandler extends BaseHandler {

    public NotificationMessageHandler(Context context, MessageHandlerCallback messageHandlerCallback) {
        super(context, messageHandlerCallback);
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public NotificationShower createNotification(Object msg) {
        return buildNotification((MessageV3)msg);
    }

    @Override
    public void showNotification(Object msg, NotificationShower notificationShower) {
        showNotification((MessageV3)msg, notificationShower);
    }

    /**
     * onNotificationShown runs only after show returns, and is skipped when the shower is null, so
     * a message with no builder is neither shown nor counted as shown.
     */
    public void showNotification(MessageV3 msg, NotificationShower notificationShower) {
        if(notificationShower != null) {
            notificationShower.show(msg);
            onNotificationShown(msg);
        }
    }

    @Override
    public boolean checkIntent(Intent intent) {
        final String TAG = StringDecoder._se_v1("").intern();
        DebugLogger.i(TAG, StringDecoder._se_v1("").intern());
        // The package filter runs before any action or extra is read, so an Intent for another
        // upload package is rejected even if its action matches.
        if(!shouldHandle(0, getUploadDataPackageName(intent)))
            return false;

        String action = intent.getAction();
        // First accepting route: the Intent's action equals the expected action and its operation
        // type equals the expected type; a matching action with any other type falls through to
        // the second route.
        if (StringDecoder._se_v1("").intern().equals(action)) {
            String operatType = getOperationType(intent);
            if (StringDecoder._se_v1("").intern().equals(operatType))
                return true;
        }
        // Second route, taken only when the operation type is absent or empty: a non-empty string
        // extra that passes the base class's checkExtraValue also accepts the Intent.
        String pass_throughypte = getOperationType(intent);
        if (TextUtils.isEmpty(pass_throughypte)) {
            String stringExtra = intent.getStringExtra(StringDecoder._se_v1("").intern());
            if (!TextUtils.isEmpty(stringExtra) && checkExtraValue(stringExtra)) {
                DebugLogger.e(TAG, StringDecoder._se_v1("").intern());
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean matchesMessage(Object message, String value) {
        return matchesMessage((MessageV3)message, value);
    }

    @Override
    public void reportClick(Object msg) {
        reportClick((MessageV3)msg);
    }

    /**
     * Matching is delegated entirely to the base class's checkMessage, so a change in that rule
     * changes what this handler matches.
     */
    public boolean matchesMessage(MessageV3 message, String value) {
        return checkMessage(message, value);
    }

    @Override
    public Object toMessage(Intent intent) {
        return parseMessage(intent);
    }

    @Override
    public void reportArrival(Object msg) {
        reportArrival((MessageV3)msg);
    }

    @Override
    public int getDisplayState(Object message) {
        return computeDisplayState((MessageV3)message);
    }

    public void reportClick(MessageV3 message) {
        // Click and arrival reports send the same identifiers, including the delay in milliseconds
        // carried by the message, so the two can be paired per task and sequence.
        ReportUtil.reportClick(getContext(), message.getUploadDataPackageName(), message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp(), message.getDelayedReportMillis());
    }

    public void reportArrival(MessageV3 message) {
        ReportUtil.reportArrival(getContext(), message.getUploadDataPackageName(), message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp(), message.getDelayedReportMillis());
    }

    @Override
    public void scheduleDisplay(Object messageV3) {
        scheduleDisplay((MessageV3) messageV3);
    }

    /*
    * @param messageV3
    * @return NotificationShower
    * 根据解析的数据创建指定的Notification
    */
    public NotificationShower buildNotification(MessageV3 messageV3) {
        // 创建一个基础Builder
        PushNotificationBuilder pushNotificationBuilder = new PushNotificationBuilder(getContext());
        // The click package is read from the self-defined JSON content and may be null when that
        // content is empty or unusable.
        pushNotificationBuilder.setClickPackageName(getSelfDefineValue(messageV3));
        // The callback adjusts the base builder before a style builder wraps it, so its settings
        // reach every style, the fallback included.
        getHandlerCallback().updateNotificationBuilder(pushNotificationBuilder);

        final String TAG = StringDecoder._se_v1("").intern();
        NotificationBuilder notificationBuilder = null;
        // 根据样式创建指定的Builder，在基础Builder上新增配置
        if (messageV3.getNotificationStyle() != null) {
            // The base style selects the family and the inner style the layout. The Flyme and
            // Android families both map the video layout to the same VideoNotificationBuilder.
            if (BaseStyleModel.FLYME.getCode() == messageV3.getNotificationStyle().getBaseStyle()) {
                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(TAG, StringDecoder._se_v1("").intern());
                    notificationBuilder = new ExpandableStandardBuilder(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(TAG, StringDecoder._se_v1("").intern());
                    notificationBuilder = new ExpandableTextBuilder(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(TAG, StringDecoder._se_v1("").intern());
                    notificationBuilder = new ExpandablePicBuilder(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(TAG, StringDecoder._se_v1("").intern());
                    notificationBuilder = new VideoNotificationBuilder(getContext(), pushNotificationBuilder);
                }
            } else if (BaseStyleModel.PURE_PICTURE.getCode() == messageV3.getNotificationStyle().getBaseStyle()) {
                // Pure picture ignores the inner style completely.
                notificationBuilder = new PictureNotificationBuilder(getContext(), pushNotificationBuilder);
                DebugLogger.i(TAG, StringDecoder._se_v1("").intern());
            } else if (BaseStyleModel.ANDROID.getCode() == messageV3.getNotificationStyle().getBaseStyle()) {
                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(TAG, StringDecoder._se_v1("").intern());
                    notificationBuilder = new AndroidExpandableStandardBuilder(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(TAG, StringDecoder._se_v1("").intern());
                    notificationBuilder = new AndroidExpandableTextBuilder(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(TAG, StringDecoder._se_v1("").intern());
                    notificationBuilder = new AndroidExpandablePicBuilder(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(TAG, StringDecoder._se_v1("").intern());
                    notificationBuilder = new VideoNotificationBuilder(getContext(), pushNotificationBuilder);
                }
            }
        }
        // Fallback for a null style, an unknown base style, or a known family with an inner style
        // none of the four branches match. For example, FLYME with an unmatched inner code gets
        // DefaultNotificationBuilder, so the method never returns null.
        if (notificationBuilder == null) {
            DebugLogger.e(TAG, StringDecoder._se_v1("").intern());
            notificationBuilder = new DefaultNotificationBuilder(getContext(), pushNotificationBuilder);
        }
        return notificationBuilder;
    }

    private String getSelfDefineValue(MessageV3 messageV3) {
        // Returns null when the content is empty, or when it is not valid JSON or lacks the key,
        // because JSONObject.getString throws JSONException for a missing key and the catch only
        // logs.
        String selfDefineContent = MzPushMessage.fromMessageV3(messageV3).getSelfDefineContentString();
        String selfDefineValue = null;
        if (!TextUtils.isEmpty(selfDefineContent)) {
            try {
                selfDefineValue = new JSONObject(selfDefineContent).getString(StringDecoder._se_v1("").intern());
            } catch (JSONException e) {
                DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            }
        }
        return selfDefineValue;
    }

    @Override
    public void dispatchMessage(Object msg) {
        dispatchMessage((MessageV3)msg);
    }

    @Override
    public boolean isUriPackageInstalled(Object message) {
        return isUriPackageInstalled((MessageV3)message);
    }

    public MessageV3 parseMessage(Intent intent) {
        // The operation type picks which of two extras supplies the message body. The remaining
        // fields come from the base class's Intent getters, and the receiving package is this
        // app's own package name.
        String operationType = getOperationType(intent);
        String operationContent = intent.getStringExtra(StringDecoder._se_v1("").intern().equals(operationType) ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern());
        return MessageV3.parse(
                getContext().getPackageName(),
                getUploadDataPackageName(intent),
                getDeviceId(intent),
                getTaskId(intent),
                getSeqId(intent),
                getPushTimestamp(intent),
                operationContent,
                getDelayedReportMillis(intent),
                getExtraData(intent));
    }

    /**
     * 查看Uri对应的包名是否已经安装,或者不配置报名
     * @param message
     * @return
     */
    public boolean isUriPackageInstalled(MessageV3 message) {
        // A message with no URI package name is treated as installed, so only a named package is
        // checked on the device.
        String packageName = message.getUriPackageName();
        // 如果没有配置包名，默认返回true
        return !TextUtils.isEmpty(packageName) ? MzSystemUtils.isPackageInstalled(getContext(), packageName) : true;
    }

    /**
     * 根据DisplaySetting预处理msg的DisplayState
     * A处理BrightRemind,
     * B处理advertisementOption
     * @param msg
     * @return
     */
    public int computeDisplayState(MessageV3 msg) {
        // The result defaults to 0, meaning no special handling. The three checks form an else-if
        // chain, so they have a fixed priority and at most one applies: the bright-remind rule,
        // then the ad rule, then the time window. A message with a non-empty ad install package
        // therefore never reaches the time-window check, even when the ad is not deferred.
        int displayState = 0;
        BrightRemindSetting brightRemindSetting = msg.getBrightRemindSetting();
        // A
        if (brightRemindSetting != null && msg.getBrightRemindSetting().getIsBrightRemind()
                && !MzSystemUtils.isInteractive(getContext())) {
            // State 4 applies only when bright remind is on and the device is not interactive;
            // with the screen on, the ad and time checks are tried instead.
            displayState = 4;
        } else if (msg.getAdvertisementOption() != null
                && !TextUtils.isEmpty(msg.getAdvertisementOption().getAdInstallPackage())) {
            // The stored time is looked up by the ad package, while the branch is entered on the
            // ad install package.
            long installTime = PushSettings.getAdPackageTime(getContext(),
                    msg.getAdvertisementOption().getAdPackage());
            final String TAG = StringDecoder._se_v1("").intern();
            DebugLogger.i(TAG, StringDecoder._se_v1("").intern() + installTime);
            // 14天内
            if (installTime != 0
                    && installTime + 1209600000L > System.currentTimeMillis()) {
                displayState = 5;
                ReportUtil.reportAdDisplayDeferred(getContext(),
                        msg.getAdvertisementOption().getAdInstallPackage(), msg.getDeviceId(),
                        msg.getTaskId(), msg.getSeqId(), msg.getPushTimestamp());
            }
        } else if (/*timeDisplay block*/msg.getTimeDisplaySetting() != null
                && msg.getTimeDisplaySetting().isTimeDisplay()) {
            // 1：已超过展示时段，2：处于展示时段内，3：还未到展示时段
            if (System.currentTimeMillis() > Long.valueOf(msg.getTimeDisplaySetting().getEndShowTime())) {
                displayState = 1;
                ReportUtil.reportError(getContext(), StringDecoder._se_v1("").intern(), 2200, msg.getTaskId(), msg.getDeviceId());
            } else if (System.currentTimeMillis() > Long.valueOf(msg.getTimeDisplaySetting().getStartShowTime())) {
                displayState = 2;
                ReportUtil.reportError(getContext(), StringDecoder._se_v1("").intern(), 2201, msg.getTaskId(), msg.getDeviceId());
            } else {
                displayState = 3;
                ReportUtil.reportError(getContext(), StringDecoder._se_v1("").intern(), 2202, msg.getTaskId(), msg.getDeviceId());
            }
        }
        return displayState;
    }

    public void scheduleDisplay(MessageV3 messageV3) {
        // The system service name comes from the decoded string; the result may be null, and in
        // that case no alarm is set.
        AlarmManager am = (AlarmManager) getContext().getSystemService(StringDecoder._se_v1("").intern());
        Intent alarmIntent = new Intent(getContext(), NotificationService.class);
        alarmIntent.setPackage(messageV3.getPackageName());
        alarmIntent.addCategory(messageV3.getPackageName());
        // The current time in the data URI makes each Intent distinct under Intent.filterEquals.
        // Without it, PendingIntents created with the same request code 0 could resolve to one
        // shared PendingIntent.
        alarmIntent.setData(Uri.parse(StringDecoder._se_v1("").intern() + System.currentTimeMillis()));
        alarmIntent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        alarmIntent.setAction(StringDecoder._se_v1("").intern());
        // The whole message travels as an extra, so NotificationService receives it without
        // parsing again.
        alarmIntent.putExtra(StringDecoder._se_v1("").intern(), messageV3);
        alarmIntent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        int flag;
        // The PendingIntent flag depends on the platform check in MinSdkChecker.
        if (MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_ONE_SHOT;
        }
        PendingIntent pi = PendingIntent.getService(getContext(), 0, alarmIntent, flag);
        String startTimeString = messageV3.getTimeDisplaySetting().getStartShowTime();
        SimpleDateFormat simpleDateFormat= new SimpleDateFormat(StringDecoder._se_v1("").intern());
        // The formatted start time is only for the log line and stays null when the start string
        // is empty.
        String startTimeFormat = !TextUtils.isEmpty(startTimeString) ? simpleDateFormat.format(new Date(Long.valueOf(startTimeString))) : null;
        // The wall-clock start is turned into a delay from now and added to elapsedRealtime below.
        // For example, a start 60000 ms ahead fires at elapsedRealtime + 60000 and is logged as
        // 60. A start already past gives a negative delay, which places the trigger in the past.
        long triggerAtMillis = Long.valueOf(startTimeString) - System.currentTimeMillis();
        String message = StringDecoder._se_v1("").intern() + triggerAtMillis/1000 + StringDecoder._se_v1("").intern() + startTimeFormat;
        final String TAG = StringDecoder._se_v1("").intern();
        DebugLogger.i(TAG, message);
        if (am != null) {
            DebugLogger.i(TAG, StringDecoder._se_v1("").intern());
            // ELAPSED_REALTIME_WAKEUP measures from boot and wakes the device, so the delay is not
            // moved by wall-clock changes made after scheduling.
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + triggerAtMillis, pi);
        } else if (am != null) {
            DebugLogger.i(TAG, StringDecoder._se_v1("").intern());
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + triggerAtMillis, pi);
        }
    }

    /**
     * 触发
     * @param messageV3
     */
    public void dispatchMessage(MessageV3 messageV3) {
        // Builds the same service Intent as scheduleDisplay, but hands it to a PendingIntentSender
        // keyed by the upload package instead of an alarm, so it is not tied to the start time.
        Intent alarmIntent = new Intent(getContext(), NotificationService.class);
        alarmIntent.setPackage(messageV3.getPackageName());
        alarmIntent.addCategory(messageV3.getPackageName());
        alarmIntent.setData(Uri.parse(StringDecoder._se_v1("").intern() + System.currentTimeMillis()));
        alarmIntent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        alarmIntent.setAction(StringDecoder._se_v1("").intern());
        alarmIntent.putExtra(StringDecoder._se_v1("").intern(), messageV3);
        alarmIntent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        PendingIntentSender pendingIntentSender = PendingIntentSenderHolder.getInstance(getContext()).getPendingIntentSender();
        // With no sender available, the Intent is dropped without logging or reporting.
        if(pendingIntentSender != null) {
            pendingIntentSender.addPendingIntent(alarmIntent, messageV3.getUploadDataPackageName());
        }
    }
}
