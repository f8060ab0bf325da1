/*
 * Handles pass-through pushes, whose string payload goes straight to the app's callback instead of
 * being shown as a notification. matchesIntent checks canReceiveMessage for the upload package,
 * then the action, then the message type. For an untyped intent it checks the raw payload.
 * parseThroughMessage (via toObject) copies the payload and push ids into a new MessageV3, or
 * hands one special action to onReceiveIntent and returns null. handleObject delivers the message,
 * and handleReport sends a pass-through report. A null result from parsing is ignored by both
 * paths.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.payload.ReportData;
import com.meizu.cloud.pushsdk.notification.NotificationShower;
import com.meizu.cloud.pushsdk.util.PushSettings;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class ThroughMessageHandler extends BaseHandler {

    public ThroughMessageHandler(Context context, MessageHandlerCallback messageHandlerCallback) {
        super(context, messageHandlerCallback);
    }

    @Override
    public int getType() {
        // Handler kind 8.
        return 8;
    }

    /**
     * @param pushMessage 透传消息
     */
    public void showThroughMessage(MessageV3 pushMessage,
        NotificationShower notificationShower) {
        // Nothing is delivered when there is no callback, no message or an empty payload. This
        // also covers the null returned by parseThroughMessage.
        if (null != getMessageHandlerCallback() && null != pushMessage && !TextUtils.isEmpty(pushMessage.getThroughMessage())) {
            getMessageHandlerCallback().onThroughMessage(getContext(), pushMessage.getThroughMessage());
            // The second callback also carries report parameters: task id as app id, seq id as
            // push id, device id and the regId saved for this package.
            getMessageHandlerCallback().onThroughMessageWithReport(getContext(), pushMessage.getThroughMessage(), ReportData.builder()
                .setAppId(pushMessage.getTaskId()).setPushId(pushMessage.getSeqId())
                    .setDeviceId(pushMessage.getDeviceId()).setRegId(PushSettings.getRegId(getContext(), getContext().getPackageName())).build().toParamString());
        }
    }

    @Override
    public void handleObject(Object o, NotificationShower notificationShower) {
        showThroughMessage((MessageV3) o, notificationShower);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String packageName = getUploadDataPackageName(intent);
        // Mode 1 is used for pass-through messages, where notifications use 0.
        if (!canReceiveMessage(1, packageName)) {
            return false;
        }

        String action = intent.getAction();
        boolean flag = StringDecoder._se_v1("").intern().equals(action);

        if (flag) {
            String type = getMessageType(intent);
            // the same value is compared with the type and used as the extra key
            String messageKey = StringDecoder._se_v1("").intern();
            // A message type equal to this key matches immediately.
            if (messageKey.equals(type)) {
                return true;
            }

            // Untyped intents still match if the raw payload under the key is non-empty and
            // isNotificationMessage rejects it, so notification payloads are left to the
            // notification handler.
            if (TextUtils.isEmpty(getMessageType(intent))) {
                String rawMsg = intent.getStringExtra(messageKey);

                if (!TextUtils.isEmpty(rawMsg) && !isNotificationMessage(rawMsg)) {
                    return true;
                }
            }
        }
        // All other cases, including a first-action intent that failed the checks above, match
        // only if the action equals this other constant.
        return StringDecoder._se_v1("").intern().equals(intent.getAction());
    }

    /**
     * @param reportData for Report
     */
    @Override
    public void handleReport(Object reportData) {
        // reportData must be the MessageV3 from toObject; null is tolerated by
        // reportThroughMessage.
        reportThroughMessage((MessageV3) reportData);
    }

    /**
     * @param intent ThroughMessageHandler parse is MessageV3
     */
    @Override
    public Object toObject(Intent intent) {
        return parseThroughMessage(intent);
    }

    /**
     * @param pushMessage 透传消息
     */
    public void reportThroughMessage(MessageV3 pushMessage) {
        // A report needs a message with both a device id and a task id; otherwise it is silently
        // skipped.
        if (null == pushMessage || TextUtils.isEmpty(pushMessage.getDeviceId()) ||
                TextUtils.isEmpty(pushMessage.getTaskId())) {
            return;
        }

        // A package name embedded in the payload takes precedence over the intent's upload package
        // name when reporting.
        String fromPackageName = getPackageNameFromMessage(pushMessage.getThroughMessage());
        if (!TextUtils.isEmpty(fromPackageName)) {
            ReportUtil
                    .reportThroughMessage(getContext(), fromPackageName,
                            pushMessage.getDeviceId(), pushMessage.getTaskId(), pushMessage.getSeqId(), pushMessage.getPushTimestamp());
        } else {
            ReportUtil
                    .reportThroughMessage(getContext(), pushMessage.getUploadDataPackageName(),
                            pushMessage.getDeviceId(), pushMessage.getTaskId(), pushMessage.getSeqId(), pushMessage.getPushTimestamp());
        }
    }

    /**
     * 将传递过来的数据解析成 PushMessage
     */
    public MessageV3 parseThroughMessage(Intent intent) {
        MessageV3 pushMessage = new MessageV3();
        String action = intent.getAction();
        // This action is not a message: the raw intent goes to the callback and null is returned,
        // so no message is delivered or reported for it.
        if (StringDecoder._se_v1("").intern().equals(action)) {
            getMessageHandlerCallback().onReceiveIntent(getContext(), intent);
            return null;
        }
        String throughMessage = intent.getStringExtra(StringDecoder._se_v1("").intern());

        pushMessage.setThroughMessage(throughMessage);
        // The ids come from the intent's extras through BaseHandler helpers, and the reporting
        // methods read them back from this object.
        pushMessage.setTaskId(getTaskId(intent));
        pushMessage.setDeviceId(getDeviceId(intent));
        pushMessage.setSeqId(getSeqId(intent));
        pushMessage.setPushTimestamp(getPushTimestamp(intent));
        pushMessage.setUploadDataPackageName(getUploadDataPackageName(intent));
        return pushMessage;
    }
}
