/*
 * Handles push-switch status intents. parse reads a PushSwitchStatus from a JSON string extra or a
 * serializable extra. When its code matches a fixed string, parse logs the status and stores its
 * notification-message and through-message switches in PushSettings. deliver forwards the status
 * to onPushSwitchStatus. Unlike the alias and register handlers, these settings are keyed by the
 * app package that getAppPackage takes from the intent, not by this context's package.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandlerCallback;
import com.meizu.cloud.pushsdk.handler.intent.BaseHandler;
import com.meizu.cloud.pushsdk.notification.NotificationShower;
import com.meizu.cloud.pushsdk.platform.message.MessageParser;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.util.PushSettings;

public class SwitchStatusHandler
    extends BaseHandler {

    public SwitchStatusHandler(Context context, MessageHandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getMessageType() {
        // 256 is 0x100, which differs from the type codes of the other status handlers.
        return 256;
    }

    public void deliverSwitchStatus(PushSwitchStatus status, NotificationShower shower) {
        if(getCallback() != null && status != null) {
            getCallback().onPushSwitchStatus(getContext(), status);
        }

    }

    @Override
    public void deliver(Object status, NotificationShower shower) {
        // Casts to PushSwitchStatus, so it expects the object returned by parse.
        this.deliverSwitchStatus((PushSwitchStatus) status, shower);
    }

    @Override
    public boolean isMatch(Intent intent) {
        DebugLogger.i(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
        String action = intent.getAction();
        if(H9f1e9d89._se_v1("").intern().equals(action)) {
            String pushType = this.getPushType(intent);
            if(H9f1e9d89._se_v1("").intern().equals(pushType)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Object parse(Intent intent) {
        return this.parseSwitchStatus(intent);
    }

    public PushSwitchStatus parseSwitchStatus(Intent intent) {
        String statusJson = intent.getStringExtra(H9f1e9d89._se_v1("").intern());
        PushSwitchStatus switchStatus = null;
        // JSON is used when it is non-empty. Otherwise the serializable extra is read and cast.
        if(!TextUtils.isEmpty(statusJson)) {
            switchStatus = MessageParser.parsePushSwitchStatus(statusJson);
        } else {
            switchStatus = (PushSwitchStatus) intent.getSerializableExtra(H9f1e9d89._se_v1("").intern());
        }

        // The null guard turns a missing status into a null code, which fails the equals check, so
        // switchStatus is never dereferenced when null.
        String code = switchStatus != null ? switchStatus.getCode() : null;
        if(H9f1e9d89._se_v1("").intern().equals(code)) {
            String appPackage = this.getAppPackage(intent);
            // String concatenation calls switchStatus.toString(). A null appPackage appears as
            // "null" instead of throwing.
            String message = H9f1e9d89._se_v1("").intern() + appPackage + H9f1e9d89._se_v1("").intern() + switchStatus;
            DebugLogger.e(H9f1e9d89._se_v1("").intern(), message);
            // Both flags come from the same status object and are stored under the same package
            // key.
            PushSettings.setNotificationMessageSwitch(this.getContext(), appPackage, switchStatus.isSwitchNotificationMessage());
            PushSettings.setThroughMessageSwitch(this.getContext(), appPackage, switchStatus.isSwitchThroughMessage());
        }

        // Returned even when the code did not match, so the callback sees every non-null status.
        return switchStatus;
    }
}
