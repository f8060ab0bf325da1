/*
 * Receives push broadcasts and passes each one through an ordered list of intent handlers,
 * stopping at the first handler that claims it. This object is also the callback that every
 * handler is built with, so whatever a handler decodes comes back to the methods of this class. A
 * subclass changes behaviour in one of two ways: it overrides the callbacks to act on results, or
 * it overrides createHandlers to change which handlers run and in what order.
 */
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandlerCallback;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.intent.BaseHandler;
import com.meizu.cloud.pushsdk.handler.intent.NotificationHandler;
import com.meizu.cloud.pushsdk.handler.intent.NotificationMessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.RegIdHandler;
import com.meizu.cloud.pushsdk.handler.intent.SwitchHandler;
import com.meizu.cloud.pushsdk.handler.intent.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.message.ClickMessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.message.ReceiveMessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.message.ReportMessageHandler;
import com.meizu.cloud.pushsdk.handler.relay.MessageReportHandler;
import com.meizu.cloud.pushsdk.handler.relay.NotificationReportHandler;
import com.meizu.cloud.pushsdk.handler.status.MessageHandler;
import com.meizu.cloud.pushsdk.handler.status.RegisterStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SubAliasStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SubTagsStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SwitchStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.UnRegisterStatusHandler;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.util.Arrays;
import java.util.List;

/**
 * The app's push receiver: hands each push intent to the handler chain, where the first handler
 * that says the intent is its own handles it, with this receiver's callbacks behind them. A click on
 * a shown notification goes to the click handler; a platform status to the status handlers.
 * The app extends it to act on the callbacks, which only log here.
 */
public class PushMessageReceiver extends BroadcastReceiver implements MessageHandlerCallback {
    private static final String TAG = "PushMessageReceiver";

    // Handlers that match on an extra come before those that match on the action alone.
    public List<BaseHandler> createHandlers(Context context) {
        // Every broadcast gets a new list of new handler objects, so no handler instance is reused
        // from one intent to the next. Arrays.asList returns a fixed-size list, so an override
        // that wants extra handlers must build its own list instead of adding to this one.
        return Arrays.<BaseHandler>asList(
            new NotificationHandler(context, this),
            new NotificationMessageHandler(context, this),
            new ClickMessageHandler(context, this),
            new ReceiveMessageHandler(context, this),
            new ReportMessageHandler(context, this),
            new MessageReportHandler(context, this),
            new NotificationReportHandler(context, this),
            new RegisterStatusHandler(context, this),
            new UnRegisterStatusHandler(context, this),
            new SwitchStatusHandler(context, this),
            new SubTagsStatusHandler(context, this),
            new SubAliasStatusHandler(context, this),
            new MessageHandler(context, this),
            new ThroughMessageHandler(context, this),
            new RegIdHandler(context, this),
            new SwitchHandler(context, this));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // List order decides ownership: if two handlers would both accept an intent, only the
        // earlier one ever sees it.
        for (BaseHandler handler : createHandlers(context)) {
            // processIntent also returns true when a handler claims the intent but finds no
            // message in it, or its filter stops the message. A claim therefore ends the search
            // even when nothing reaches a callback.
            if (handler.processIntent(intent)) {
                DebugLogger.i(TAG, intent + " handled by " + handler.getClass().getSimpleName());
                return;
            }
        }
        // Reached only when every handler's match test returned false. The intent is logged and
        // otherwise ignored.
        DebugLogger.i(TAG, "no handler for " + intent);
    }

    @Override
    public void onMessage(Context context, String message) {
        DebugLogger.i(TAG, "message " + message);
    }

    @Override
    public void onMessage(Context context, MzPushMessage message) {
        // Only the title is logged. Content, task id and the custom params are left to an
        // overriding app.
        DebugLogger.i(TAG, "message " + message.getTitle());
    }

    @Override
    public void onThroughMessage(Context context, String message) {
        DebugLogger.i(TAG, "pass-through message " + message);
    }

    @Override
    public void onThroughMessageWithReport(Context context, String message, String reportData) {
        // The report data is logged next to the message text and is not used in any other way
        // here.
        DebugLogger.i(TAG, "pass-through message " + message + " " + reportData);
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "notification arrived " + message.getTitle());
    }

    @Override
    public void onNotificationShown(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "notification shown " + message.getTitle());
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "notification clicked " + message.getTitle());
    }

    @Override
    public void onReceiveIntent(Context context, Intent intent) {
        // The raw intent is logged through its toString.
        DebugLogger.i(TAG, "intent " + intent);
    }

    @Override
    public void onRegIdReceived(Context context, String regId) {
        DebugLogger.i(TAG, "register id " + regId);
    }

    @Override
    public void onSwitchStatus(Context context, Boolean enable) {
        DebugLogger.i(TAG, "push switch " + enable);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        // String.valueOf writes "null" for a null status instead of throwing, and the same holds
        // for the status callbacks below.
        DebugLogger.i(TAG, String.valueOf(status));
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
        DebugLogger.i(TAG, String.valueOf(status));
    }

    @Override
    public void onPushSwitchStatus(Context context, PushSwitchStatus status) {
        DebugLogger.i(TAG, String.valueOf(status));
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {
        DebugLogger.i(TAG, String.valueOf(status));
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {
        DebugLogger.i(TAG, String.valueOf(status));
    }

    /**
     * Leaves the builder exactly as it was passed in, so only an overriding app changes
     * notification building.
     */
    @Override
    public void updateNotificationBuilder(PushNotificationBuilder builder) {
    }
}
