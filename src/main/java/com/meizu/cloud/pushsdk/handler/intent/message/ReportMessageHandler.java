/*
 * Handles the intent sent when a notification is expanded or shown. It parses a Parcelable
 * MessageV3 and, if an ad package is set, stores a timestamp and reports ad exposure. It then
 * calls onNotificationArrived when title and content are both present, reports the display and
 * runs afterHandleMessage. Ad reporting comes first, so it happens even when the callback is
 * skipped.
 */
package com.meizu.cloud.pushsdk.handler.intent.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.intent.BaseHandler;
import com.meizu.cloud.pushsdk.notification.NotificationShower;
import com.meizu.cloud.pushsdk.util.PushSettings;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class ReportMessageHandler extends BaseHandler {

    /**
     * Kept for reportAdvertisement and afterHandleMessage; reportReceived uses getContext()
     * instead.
     */
    private Context context;
    public ReportMessageHandler(Context context, MessageHandlerCallback callback) {
        super(context, callback);
        this.context = context;
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        if(StringDecoder._se_v1("").intern().equals(action)) {
            String category = getCategory(intent);
            if(StringDecoder._se_v1("").intern().equals(category)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object getMessage(Intent intent) {
        return parseMessage(intent);
    }

    /**
     * 从Intent解析出消息
     */
    public MessageV3 parseMessage(Intent intent) {
        // Unlike the other two handlers, there is no JSON path here. A missing extra returns null,
        // and handleMessage then does nothing.
        return intent.getParcelableExtra(StringDecoder._se_v1("").intern());
    }

    @Override
    public void handleMessage(Object messageV3, NotificationShower notificationShower) {
        handleMessage((MessageV3) messageV3, notificationShower);
    }

    /**
     * 处理展开类消息，回调给开发者并上报
     */
    public void handleMessage(MessageV3 messageV3, NotificationShower notificationShower) {
        if(messageV3 == null) return;
        reportAdvertisement(messageV3);
        if(!TextUtils.isEmpty(messageV3.getTitle()) && !TextUtils.isEmpty(messageV3.getContent())) {
            if(getCallback() != null) {
                getCallback().onNotificationArrived(getContext(), MzPushMessage.fromMessageV3(messageV3));
            }
        }
        report(messageV3);//上报展开
        afterHandleMessage(context, messageV3);
    }

    /**
     * 上报广告有效曝光情况
     */
    private void reportAdvertisement(MessageV3 messageV3) {
        // Messages without an ad option or with an empty ad package skip the timestamp and the ad
        // report.
        if(messageV3.getAdvertisementOption() == null || TextUtils.isEmpty(messageV3.getAdvertisementOption().getAdPackage())) {
            return ;
        }
        String adPackage = messageV3.getAdvertisementOption().getAdPackage();
        long timeStamp = System.currentTimeMillis();
        // Stores the current time under the ad package. ClickMessageHandler resets a package's
        // timestamp to 0 on click.
        PushSettings.setPackageTimestamp(context, adPackage, timeStamp);
        // The exposure report names the ad's install package, which can differ from the ad package
        // keyed above.
        ReportUtil.reportAdShow(context, messageV3.getAdvertisementOption().getAdInstallPackage(), messageV3.getDeviceId(), messageV3.getTaskId(),
                messageV3.getSeqId(), messageV3.getPushTimestamp());
    }

    @Override
    public void report(Object messageV3) {
        reportReceived((MessageV3) messageV3);
    }

    /**
     * 上报消息展开
     */
    public void reportReceived(MessageV3 messageV3) {
        // Uses the message's device id as is, with none of the fallback that the click report
        // applies.
        ReportUtil.reportShow(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(),
                messageV3.getSeqId(), messageV3.getPushTimestamp());
    }

    @Override
    public int getFlag() {
        return 1048576;
    }
}
