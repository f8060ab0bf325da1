/*
 * Reads a push on/off status from an intent, logs it and passes the resulting Boolean to the
 * MessageHandlerCallback. matchesIntent accepts one action outright, or a second action whose
 * named string extra is empty. parseSwitch (via toObject) decides the Boolean and may clear the
 * stored registration id. handleObject then forwards that value.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandlerCallback;
import com.meizu.cloud.pushsdk.notification.NotificationShower;
import com.meizu.cloud.pushsdk.util.PushSettings;

public class SwitchHandler extends BaseHandler {

    public SwitchHandler(Context context, MessageHandlerCallback messageHandlerCallback) {
        super(context, messageHandlerCallback);
    }

    @Override
    public int getType() {
        // Handler kind 32.
        return 32;
    }

    /**
     * @param enable 是否可用状态
     * @param notificationShower maybe null
     */
    public void handleSwitch(Boolean enable, NotificationShower notificationShower) {
        // Without a callback the status is dropped.
        if (getMessageHandlerCallback() != null) {
            getMessageHandlerCallback().onSwitchStatus(getContext(), enable);
        }
    }

    /**
     * @param o SwitchHandler parse is Boolean
     * @param notificationShower maybe null
     */
    @Override
    public void handleObject(Object o, NotificationShower notificationShower) {
        // The object must be the Boolean from parseSwitch.
        handleSwitch(((Boolean) o), notificationShower);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String intentAction = intent.getAction();
        // Matches when the action equals the first constant, or equals the second one and the
        // named extra is empty or absent.
        if (!(StringDecoder._se_v1("").intern().equals(intentAction) ||
                (StringDecoder._se_v1("").intern().equals(intent.getAction()) && TextUtils.isEmpty(intent.getStringExtra(StringDecoder._se_v1("").intern()))) )) {
            return false;
        }
        return true;
    }

    /**
     * @param intent SwitchHandler parse is Boolean
     */
    @Override
    public Object toObject(Intent intent) {
        return parseSwitch(intent);
    }

    /**
     * 将传递过来的数据解析成开关状态
     */
    public Boolean parseSwitch(Intent intent) {
        // A missing status extra counts as false.
        boolean status = intent.getBooleanExtra(StringDecoder._se_v1("").intern(), false);
        String debugMessage = intent.getStringExtra(StringDecoder._se_v1("").intern());
        String errorMessage = intent.getStringExtra(StringDecoder._se_v1("").intern());
        // Status, debug and error text are joined only for the log line below.
        String message = StringDecoder._se_v1("").intern() + status + StringDecoder._se_v1("").intern() + debugMessage + StringDecoder._se_v1("").intern()
                + errorMessage;
        DebugLogger.i(StringDecoder._se_v1("").intern(), message);
        // Only one combination yields false: debug text present, status false and no error text.
        // Any other mix yields true, for example status true or a non-empty error message.
        if (!TextUtils.isEmpty(debugMessage) && !status && TextUtils.isEmpty(errorMessage)) {
            return false;
        }
        // Every true result also overwrites the saved registration id for this package with an
        // empty string.
        PushSettings.saveRegId(getContext(), "", getContext().getPackageName());
        return true;
    }
}
