/*
 * Declares the calls through which intent handlers give the app decoded messages, notification
 * events and platform status results. BaseHandler keeps one instance and hands it to every
 * subclass, and PushMessageReceiver implements it.
 */
package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

// What the handlers tell the app.
public interface MessageHandlerCallback {

    void onMessage(Context context, String message);

    /**
     * The structured form of a message. BaseHandler builds these objects with
     * MzPushMessage.fromMessageV3.
     */
    void onMessage(Context context, MzPushMessage message);

    void onThroughMessage(Context context, String message);

    void onThroughMessageWithReport(Context context, String message, String reportData);

    void onNotificationArrived(Context context, MzPushMessage message);

    /**
     * BaseHandler.onNotificationShown calls this once a notification has been shown, and skips the
     * call when the handler was given no callback.
     */
    void onNotificationShown(Context context, MzPushMessage message);

    void onNotificationClicked(Context context, MzPushMessage message);

    void onReceiveIntent(Context context, Intent intent);

    void onRegIdReceived(Context context, String regId);

    void onSwitchStatus(Context context, Boolean enable);

    void onRegisterStatus(Context context, RegisterStatus status);

    void onUnRegisterStatus(Context context, UnRegisterStatus status);

    void onPushSwitchStatus(Context context, PushSwitchStatus status);

    void onSubTagsStatus(Context context, SubTagsStatus status);

    void onSubAliasStatus(Context context, SubAliasStatus status);

    /**
     * The receiver's own implementation leaves the builder unchanged, so an app overrides this
     * method to adjust it.
     */
    void updateNotificationBuilder(PushNotificationBuilder builder);
}
