/*
 * Handles register-status intents. parse builds a RegisterStatus from a JSON string extra, or from
 * a serializable extra if there is no JSON, and as a side effect stores the push id and an
 * absolute expiry under this app's package in PushSettings. deliver forwards the status to
 * onRegisterStatus. handleRegister hands refreshPushState to the shared CachedThreadExecutor, and
 * that method keeps its own settings keyed by the push service's package.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.CachedThreadExecutor;
import com.meizu.cloud.pushsdk.handler.MessageHandlerCallback;
import com.meizu.cloud.pushsdk.handler.intent.BaseHandler;
import com.meizu.cloud.pushsdk.notification.NotificationShower;
import com.meizu.cloud.pushsdk.platform.message.MessageParser;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PushSettings;

public class RegisterStatusHandler
    extends BaseHandler {

    public RegisterStatusHandler(Context context, MessageHandlerCallback callback) {
        super(context, callback);
    }

    /**
     * Runs the refresh on whatever thread calls it. The queued Runnable calls it from the
     * executor.
     */
    public static void runSync(RegisterStatusHandler handler) {
        handler.refreshPushState();
    }

    // Once the pending flag of the push service is cleared, stores the app id for it if none is saved yet.
    private void refreshPushState() {
        // These settings are keyed by the push service's package name, not this app's. The push id
        // and expiry in parseRegisterStatus are keyed by this app's package.
        String servicePackageName = MzSystemUtils.getMzPushServicePackageName(this.getContext());
        if(PushSettings.isRefreshPending(this.getContext(), servicePackageName)) {
            // The flag is cleared before the saved app id is checked, so one pending flag causes
            // at most one refresh, even when no id ends up being stored.
            PushSettings.setRefreshPending(this.getContext(), servicePackageName, false);
            String savedAppId = PushSettings.getAppId(this.getContext(), servicePackageName);
            if(!TextUtils.isEmpty(savedAppId)) {
                return;
            }

            // getAppId is inherited. A null or empty result leaves the stored app id unset, and
            // because the flag is already cleared, nothing retries.
            String appId = this.getAppId();
            if(!TextUtils.isEmpty(appId)) {
                PushSettings.setAppId(this.getContext(), servicePackageName, appId);
            }
        }

    }

    @Override
    public int getMessageType() {
        return 0x200;
    }

    public void scheduleRefresh(RegisterStatus mRegisterStatus) {
        // refreshPushState is not run here but given to the shared executor as a task.
        CachedThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RegisterStatusHandler.runSync(RegisterStatusHandler.this);
            }
        });
    }

    public void deliverRegisterStatus(RegisterStatus status, NotificationShower shower) {
        if(getCallback() != null && status != null) {
            getCallback().onRegisterStatus(getContext(), status);
        }

    }

    @Override
    public void deliver(Object status, NotificationShower shower) {
        this.deliverRegisterStatus((RegisterStatus) status, shower);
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
        return this.parseRegisterStatus(intent);
    }

    @Override
    public void handleRegister(Object status) {
        // The push id and expiry are written during parseRegisterStatus. This method only
        // schedules the app id refresh.
        this.scheduleRefresh((RegisterStatus) status);
    }

    public RegisterStatus parseRegisterStatus(Intent intent) {
        // The JSON extra takes priority. The serializable extra is read only when this string is
        // null or empty.
        String statusJson = intent.getStringExtra(H9f1e9d89._se_v1("").intern());
        RegisterStatus registerStatus = null;
        if(!TextUtils.isEmpty(statusJson)) {
            registerStatus = MessageParser.parseRegisterStatus(statusJson);
        } else {
            // A serializable extra of another type throws ClassCastException. An absent one gives
            // null, which is returned as is.
            registerStatus = (RegisterStatus) intent.getSerializableExtra(H9f1e9d89._se_v1("").intern());
        }

        // A null status or an empty push id writes nothing, so values stored earlier remain.
        if(registerStatus != null && !TextUtils.isEmpty(registerStatus.getPushId())) {
            PushSettings.setPushId(this.getContext(), registerStatus.getPushId(), this.getContext().getPackageName());
            // expiry is kept as an absolute time in seconds
            int expireTime = (int)(System.currentTimeMillis() / 1000L + registerStatus.getExpireTime());
            PushSettings.setExpireTime(this.getContext(), expireTime, this.getContext().getPackageName());
        }

        return registerStatus;
    }
}
