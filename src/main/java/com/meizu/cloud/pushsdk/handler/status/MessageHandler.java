/*
 * Recognizes intents whose action and push type equal fixed strings from H9f1e9d89._se_v1, reads
 * the message body from a string extra, and passes it to the callback's onMessage. parse and
 * deliver are the untyped hooks: deliver casts its argument to String, so it expects the value
 * parse returned.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H9f1e9d89;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandlerCallback;
import com.meizu.cloud.pushsdk.handler.intent.BaseHandler;
import com.meizu.cloud.pushsdk.notification.NotificationShower;

public class MessageHandler
    extends BaseHandler {

    public MessageHandler(Context context, MessageHandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getMessageType() {
        // 0x4000 (16384) sets this handler apart from the type codes of the other status handlers:
        // 0x100, 0x200, 0x400, 0x800 and 0x1000.
        return 0x4000;
    }

    public void deliverMessage(String message, NotificationShower shower) {
        // A null body, for example from a missing extra, is dropped without calling the callback.
        if(getCallback() != null && message != null) {
            getCallback().onMessage(getContext(), message);
        }

    }

    @Override
    public void deliver(Object message, NotificationShower shower) {
        // A non-String argument throws ClassCastException here, while null passes the cast and is
        // then ignored.
        this.deliverMessage((String) message, shower);
    }

    @Override
    public boolean isMatch(Intent intent) {
        DebugLogger.i(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
        String action = intent.getAction();
        // If getAction returns null, equals on the constant gives false instead of throwing.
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
        return this.parseMessage(intent);
    }

    public String parseMessage(Intent intent) {
        // Returns null when the extra is absent.
        return intent.getStringExtra(H9f1e9d89._se_v1("").intern());
    }
}
