/*
 * Turns each kind of message event into one explicit broadcast to the push service package that
 * MzSystemUtils reports. Every public method fixes an event name and passes the message's
 * identifiers to send. Send packs them as string extras and the delay as a long. Methods without a
 * delay parameter pass 0. With no context, the event is only logged and nothing is sent.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;

// Reports message events (arrival, show, click...) to the push service, which uploads them.
public class ReportUtil {
    /**
     * The action and the extra names are public, so the receiving side can read the fields under
     * the same keys.
     */
    public static final String ACTION_REPORT = "com.meizu.cloud.pushsdk.action.REPORT";
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_PACKAGE = "package";
    public static final String EXTRA_DEVICE_ID = "deviceId";
    public static final String EXTRA_TASK_ID = "taskId";
    public static final String EXTRA_SEQ_ID = "seqId";
    public static final String EXTRA_TIMESTAMP = "pushTimestamp";
    public static final String EXTRA_DELAY = "delayedReportMillis";

    private static void send(Context context, String event, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp, long delayedReportMillis) {
        // A null context cannot send, so the event is dropped after a log line that names it and
        // its task.
        if (context == null) {
            DebugLogger.e("ReportUtil", "no context to report " + event + " of task " + taskId);
            return;
        }
        Intent intent = new Intent(ACTION_REPORT);
        // setPackage limits delivery to the push service package instead of every receiver of the
        // action.
        intent.setPackage(MzSystemUtils.getMzPushServicePackageName(context));
        intent.putExtra(EXTRA_EVENT, event);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        intent.putExtra(EXTRA_SEQ_ID, seqId);
        intent.putExtra(EXTRA_TIMESTAMP, pushTimestamp);
        // The delay goes in as a long, so it has to be read back as a long extra; 0 means the
        // methods that take no delay.
        intent.putExtra(EXTRA_DELAY, delayedReportMillis);
        context.sendBroadcast(intent);
    }

    public static void reportArrival(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp, long delayedReportMillis) {
        send(context, "arrival", packageName, deviceId, taskId, seqId, pushTimestamp, delayedReportMillis);
    }

    public static void reportClick(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp, long delayedReportMillis) {
        send(context, "click", packageName, deviceId, taskId, seqId, pushTimestamp, delayedReportMillis);
    }

    /**
     * The overload without a delay sends the same click event with 0.
     */
    public static void reportClick(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp) {
        send(context, "click", packageName, deviceId, taskId, seqId, pushTimestamp, 0L);
    }

    public static void reportShow(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp) {
        send(context, "show", packageName, deviceId, taskId, seqId, pushTimestamp, 0L);
    }

    public static void reportAdShow(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp) {
        send(context, "adShow", packageName, deviceId, taskId, seqId, pushTimestamp, 0L);
    }

    public static void reportAdDisplayDeferred(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp) {
        send(context, "adDeferred", packageName, deviceId, taskId, seqId, pushTimestamp, 0L);
    }

    public static void reportThroughMessage(Context context, String packageName, String deviceId, String taskId,
            String seqId, String pushTimestamp) {
        send(context, "through", packageName, deviceId, taskId, seqId, pushTimestamp, 0L);
    }

    // An error of a message, by code (such as 2200-2202 for its display window).
    public static void reportError(Context context, String packageName, int code, String taskId, String deviceId) {
        // The code is appended to the event name, so 2201 becomes "error2201". The parameters come
        // as taskId then deviceId, and they are passed to send in its own order, deviceId first;
        // seqId and timestamp stay null.
        send(context, "error" + code, packageName, deviceId, taskId, null, null, 0L);
    }

    // An event relayed by a relay handler.
    public static void report(Context context, String packageName, String deviceId, String taskId, String seqId,
            String pushTimestamp, long delayedReportMillis) {
        // Keeps the caller's delay, unlike most other events, and sends it under the event name
        // "relay".
        send(context, "relay", packageName, deviceId, taskId, seqId, pushTimestamp, delayedReportMillis);
    }
}
