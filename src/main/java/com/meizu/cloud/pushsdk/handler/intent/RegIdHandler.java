/*
 * Receives a registration id from an intent, stores it for the app's own package and forwards it
 * to the MessageHandlerCallback. matchesIntent accepts either of two actions, the second only when
 * a particular string extra is non-empty. toObject calls parseRegId, which persists the id before
 * handleObject passes it to the callback.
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

public class RegIdHandler extends BaseHandler {

    public RegIdHandler(Context context, MessageHandlerCallback messageHandlerCallback) {
        super(context, messageHandlerCallback);
    }

    @Override
    public int getType() {
        // Handler kind 16.
        return 16;
    }

    /**
     * @param o RegIdHandler parse is String
     */
    @Override
    public void handleObject(Object o, NotificationShower notificationShower) {
        // The object must be the String returned by toObject.
        handleRegId((String)o, notificationShower);
    }

    /**
     * @param notificationShower maybe null
     */
    public void handleRegId(String regId, NotificationShower notificationShower) {
        // A missing callback makes this a no-op, although the id was already saved during parsing.
        if (null != getMessageHandlerCallback()) {
            getMessageHandlerCallback().onRegIdReceived(getContext(), regId);
        }
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String intentAction = intent.getAction();
        // Matches when the action equals the first constant, or equals the second one and the
        // named extra holds a non-empty string.
        if (!(StringDecoder._se_v1("").intern().equals(intentAction) ||
                (StringDecoder._se_v1("").intern().equals(intent.getAction()) && !TextUtils.isEmpty(intent.getStringExtra(StringDecoder._se_v1("").intern()))) )) {
            return false;
        }
        return true;
    }

    /**
     * @param intent  RegIdHandler parse is String
     */
    @Override
    public Object toObject(Intent intent) {
        return parseRegId(intent);
    }

    /**
     * 将传递过来的数据解析成 regId
     */
    public String parseRegId(Intent intent) {
        String regId = intent.getStringExtra(StringDecoder._se_v1("").intern());
        // The id is stored under this app's own package name, not under a package read from the
        // intent.
        PushSettings.saveRegId(getContext(), regId, getContext().getPackageName());
        // The saved flag is reset to 0 together with the new id.
        PushSettings.saveRegIdFlag(getContext(), 0, getContext().getPackageName());
        return regId;
    }
}
