/*
 * Turns a push intent that carries a serialized MPushMessage into a MessageV3, shows it through
 * the supplied NotificationShower and reports its arrival and clicks through ReportUtil.
 * matchesIntent gates on canReceiveMessage for the upload package, then on the intent action, then
 * on the message type. parseMessage (reached through toObject) builds the MessageV3. The same
 * MessageV3 object is then what showNotification, handleReport and reportArrival(Object) expect.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationShower;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class NotificationHandler extends NotificationMessageHandler {

    public NotificationHandler(Context context, MessageHandlerCallback messageHandlerCallback) {
        super(context, messageHandlerCallback);
    }

    @Override
    public int getType() {
        // The value 2 identifies this handler's kind to the base classes.
        return 2;
    }

    @Override
    public void showNotification(MessageV3 messageV3, NotificationShower notificationShower) {
        // With no shower, nothing is displayed and the callback is not told about a notification.
        if (null != notificationShower) {
            notificationShower.show(messageV3);
            // The callback runs only after show returns and receives an MzPushMessage converted
            // from the same MessageV3.
            getMessageHandlerCallback().onNotificationShown(getContext(), MzPushMessage.fromMessageV3(messageV3));
        }
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String packageName = getUploadDataPackageName(intent);
        // Mode 0 is passed for notifications, where ThroughMessageHandler passes 1.
        if (!canReceiveMessage(0, packageName)) {
            return false;
        }
        String action = intent.getAction();

        // The action test runs before getMessageType, so intents with other actions are rejected
        // without reading their type.
        boolean flag = StringDecoder._se_v1("").intern().equals(action);
        if (!flag) {
            return false;
        }
        String type = getMessageType(intent);
        return StringDecoder._se_v1("").intern().equals(type);
    }

    /**
     * @param reportData for Report
     */
    @Override
    public void handleReport(Object reportData) {
        // A report on this handler is recorded as a click, so reportData must be the MessageV3
        // produced by toObject.
        reportClick(((MessageV3) reportData));
    }

    @Override
    public Object toObject(Intent intent) {
        return parseMessage(intent);
    }

    /**
     * @param reportData for Report
     */
    @Override
    public void reportArrival(Object reportData) {
        // The cast selects the MessageV3 overload; without it this call would resolve to this same
        // method and recurse.
        reportArrival(((MessageV3) reportData));
    }

    /**
     * @param pushMessage for Report
     */
    @Override
    public void reportClick(MessageV3 pushMessage) {
        ReportUtil.reportClick(getContext(), pushMessage.getUploadDataPackageName(),
                pushMessage.getDeviceId(), pushMessage.getTaskId(), pushMessage.getSeqId(),
                pushMessage.getPushTimestamp(), pushMessage.getDelayedReportMillis());
    }

    /**
     * @param pushMessage for Report
     */
    @Override
    public void reportArrival(MessageV3 pushMessage) {
        ReportUtil.reportArrival(getContext(), pushMessage.getUploadDataPackageName(),
                pushMessage.getDeviceId(), pushMessage.getTaskId(), pushMessage.getSeqId(),
                pushMessage.getPushTimestamp(), pushMessage.getDelayedReportMillis());
    }

    /**
     * 将传递过来的数据解析成 PushMessage
     */
    @Override
    public MessageV3 parseMessage(Intent intent) {
        // The intent must hold an MPushMessage under this key, because its task id is read
        // directly below.
        MPushMessage mPushMessage = (MPushMessage)
                intent.getSerializableExtra(StringDecoder._se_v1("").intern());
        String clientPackageName = getUploadDataPackageName(intent);
        return  MessageV3
                        .parse(clientPackageName, getDeviceId(intent), mPushMessage.getTaskId(), mPushMessage);
    }
}
