/*
 * Handles relay intents for push messages that are both displayed and reported. checkIntent
 * accepts an intent only when its action and extra value equal fixed constants, and parseMessage
 * reads the MessageV3 from a fixed extra. showNotification hands the message to the given shower
 * and then calls createNotification. reportArrival forwards the message's identifiers to
 * ReportUtil, while clicks are only logged.
 */
package com.meizu.cloud.pushsdk.handler.relay;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H9f1e9d89;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.intent.NotificationMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationShower;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class NotificationReportHandler extends NotificationMessageHandler {

    public NotificationReportHandler(Context context, MessageHandlerCallback messageHandlerCallback) {
        super(context, messageHandlerCallback);

    }

    @Override
    public MessageV3 parseMessage(Intent intent) {
        // Yields null when the intent carries no such extra.
        return intent.getParcelableExtra(H9f1e9d89._se_v1("").intern());
    }

    @Override
    public void showNotification(MessageV3 messageV3, NotificationShower shower) {
        // With a null shower nothing happens: neither the display call nor createNotification
        // runs.
        if (shower != null) {
            shower.show(messageV3);
            createNotification(messageV3);
        }

    }

    @Override
    public boolean checkIntent(Intent intent) {
        String TAG = H9f1e9d89._se_v1("").intern();
        String message = H9f1e9d89._se_v1("").intern();
        DebugLogger.i(TAG, message);
        String action = intent.getAction();
        // Comparing from the constant side means a null action fails the match instead of
        // throwing.
        if (H9f1e9d89._se_v1("").intern().equals(action)) {
            String key = getExtraValue(intent);
            if (H9f1e9d89._se_v1("").intern().equals(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void reportClick(MessageV3 messageV3) {
        String TAG = H9f1e9d89._se_v1("").intern();
        String message = H9f1e9d89._se_v1("").intern();
        // No click report is sent; only an error-level log entry is written.
        DebugLogger.e(TAG, message);
    }

    @Override
    public void reportArrival(MessageV3 messageV3) {
        // messageV3 must be non-null; all report fields are read from it.
        ReportUtil.report(getReportType(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(),
                messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    @Override
    public int computeDisplayState(MessageV3 messageV3) {
        // The display state is 0 whatever the message holds.
        return 0;
    }

    @Override
    public int getType() {
        return 8192;
    }
}
