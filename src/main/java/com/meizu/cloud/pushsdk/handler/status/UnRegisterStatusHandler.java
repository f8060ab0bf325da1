/*
 * Handles unregister-status intents. parse builds an UnRegisterStatus from a JSON string extra or,
 * failing that, from a serializable extra. When the status reports success, parse clears the
 * stored push id for this app's package. deliver casts its argument back to UnRegisterStatus and
 * forwards it to onUnRegisterStatus, skipping null.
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
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.util.PushSettings;

public class UnRegisterStatusHandler extends BaseHandler {

    public UnRegisterStatusHandler(Context context, MessageHandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getMessageType() {
        // 0x400 (1024) differs from the type codes of the other status handlers.
        return 0x400;
    }

    public void deliverUnRegisterStatus(UnRegisterStatus status, NotificationShower shower) {
        if (this.getCallback() != null && status != null) {
            // Only non-null statuses reach the callback, so a missing extra produces no
            // notification.
            this.getCallback().onUnRegisterStatus(this.getContext(), status);
        }

    }

    @Override
    public void deliver(Object status, NotificationShower shower) {
        this.deliverUnRegisterStatus((UnRegisterStatus) status, shower);
    }

    @Override
    public boolean isMatch(Intent intent) {
        DebugLogger.i(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
        String action = intent.getAction();
        if (H9f1e9d89._se_v1("").intern().equals(action)) {
            String pushType = this.getPushType(intent);
            // Both the action and the push type must match. Either one failing returns false.
            if (H9f1e9d89._se_v1("").intern().equals(pushType)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Object parse(Intent intent) {
        return this.parseUnRegisterStatus(intent);
    }

    public UnRegisterStatus parseUnRegisterStatus(Intent intent) {
        String statusJson = intent.getStringExtra(H9f1e9d89._se_v1("").intern());
        UnRegisterStatus mUnRegisterStatus = null;
        // A non-empty JSON string takes priority over the serializable extra.
        if (!TextUtils.isEmpty(statusJson)) {
            mUnRegisterStatus = MessageParser.parseUnRegisterStatus(statusJson);
        } else {
            // An absent extra gives null. An extra of another type throws ClassCastException.
            mUnRegisterStatus = (UnRegisterStatus) intent.getSerializableExtra(H9f1e9d89._se_v1("").intern());
        }

        // A failed unregistration leaves the push id in place. The expiry written by
        // RegisterStatusHandler is not changed here either way.
        if (mUnRegisterStatus != null && mUnRegisterStatus.isUnRegisterSuccess()) {
            // The push id is overwritten with an empty string under the same package key
            // RegisterStatusHandler writes to. RegisterStatusHandler treats an empty id as nothing
            // to persist.
            PushSettings.setPushId(this.getContext(), "", this.getContext().getPackageName());
        }

        // Returned whether or not it succeeded, so the callback also sees failed unregistrations.
        return mUnRegisterStatus;
    }
}
