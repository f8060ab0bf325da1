/*
 * Broadcasts what the push service learns to the app, each time as a Bundle holding an action code
 * and its values. Every public method builds such a Bundle and passes it to sendBundle. sendBundle
 * sends it with the intent from createIntent, whose action ends with the app id and whose package
 * is this app's own. It drops the message when no context is set.
 */
package com.igexin.push.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.PushLog;

// Tells the app what the push service learns: online state, results of its requests, bind answers and
// transmitted payloads. Each is a Bundle (an action code and its values) broadcast to the app.
public final class PushMessenger {
    /**
     * These codes tell the app's receiver which kind of Bundle arrived. Payloads use 10001, and
     * results and state use the codes from 10007 on.
     */
    public static final int ACTION_PAYLOAD = 10001;
    public static final int ACTION_ONLINE_STATE = 10007;
    public static final int ACTION_SEND_RESULT = 10008;
    public static final int ACTION_TRANSMIT_RESULT = 10009;
    public static final int ACTION_BIND_RESULT = 10011;
    public static final int ACTION_UNBIND_RESULT = 10012;
    public static final int ACTION_ACTION_RESULT = 10013;

    private static final PushMessenger INSTANCE = new PushMessenger();

    private PushMessenger() {
    }

    public static PushMessenger getInstance() {
        return INSTANCE;
    }

    // the broadcast that reaches the app's receiver of this app id
    public static Intent createIntent() {
        // The action is a fixed prefix plus the current appId. A null appId still builds an
        // action, with "null" appended.
        Intent intent = new Intent(StringDecoder._se_v1("").intern() + PushConfig.appId);
        Context context = PushConfig.context;
        if (context != null) {
            // Limits delivery to receivers in this app's own package.
            intent.setPackage(context.getPackageName());
        }
        return intent;
    }

    public final void sendBundle(Bundle bundle) {
        sendBundle(bundle, null);
    }

    /**
     * A non-null packageName replaces the package that createIntent set, and null keeps the app's
     * own. Failures while sending are logged, not thrown.
     */
    private void sendBundle(Bundle bundle, String packageName) {
        Context context = PushConfig.context;
        if (context == null) {
            return;
        }
        try {
            Intent intent = createIntent();
            if (packageName != null) {
                intent.setPackage(packageName);
            }
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            PushLog.log(StringDecoder._se_v1("").intern() + e.toString());
        }
    }

    /**
     * Send, transmit, action, bind and unbind results all share this layout: an action code, then
     * sn and code as given.
     */
    private void sendResult(int action, String sn, String code) {
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder._se_v1("").intern(), action);
        bundle.putString(StringDecoder._se_v1("").intern(), sn);
        bundle.putString(StringDecoder._se_v1("").intern(), code);
        sendBundle(bundle);
    }

    private void sendOnlineState(boolean online) {
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder._se_v1("").intern(), ACTION_ONLINE_STATE);
        bundle.putBoolean(StringDecoder._se_v1("").intern(), online);
        // The client id is read at send time, so the broadcast carries whatever PushConfig holds
        // then.
        bundle.putString(StringDecoder._se_v1("").intern(), PushConfig.clientId);
        sendBundle(bundle);
    }

    public final void notifyOnline() {
        sendOnlineState(true);
    }

    public final void notifyOffline() {
        sendOnlineState(false);
    }

    public final void notifySendResult(String sn, String code) {
        sendResult(ACTION_SEND_RESULT, sn, code);
    }

    public final void notifyTransmitResult(String sn, String code) {
        sendResult(ACTION_TRANSMIT_RESULT, sn, code);
    }

    public final void notifyActionResult(String sn, String code) {
        sendResult(ACTION_ACTION_RESULT, sn, code);
    }

    // the server's answer to a bind-alias request
    public final void bind(String sn, String code) {
        sendResult(ACTION_BIND_RESULT, sn, code);
    }

    public final void unbind(String sn, String code) {
        sendResult(ACTION_UNBIND_RESULT, sn, code);
    }

    // a transmitted payload, to the package it is meant for
    public final void deliver(String taskId, String payload, String payloadId, String packageName) {
        Bundle bundle = new Bundle();
        // Unlike the results, a payload also carries the app and client ids and goes to
        // packageName when one is given.
        bundle.putInt(StringDecoder._se_v1("").intern(), ACTION_PAYLOAD);
        bundle.putString(StringDecoder._se_v1("").intern(), taskId);
        bundle.putString(StringDecoder._se_v1("").intern(), payloadId);
        bundle.putString(StringDecoder._se_v1("").intern(), payload);
        bundle.putString(StringDecoder._se_v1("").intern(), PushConfig.appId);
        bundle.putString(StringDecoder._se_v1("").intern(), PushConfig.clientId);
        sendBundle(bundle, packageName);
    }
}
