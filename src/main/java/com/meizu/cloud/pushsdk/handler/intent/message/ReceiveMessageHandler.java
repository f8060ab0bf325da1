/*
 * Handles pass-through messages. It matches an intent by a decoded action and category, parses a
 * MessageV3 from a JSON string extra or else a Parcelable extra, and passes it to the callback's
 * onMessage. Unlike the click and report handlers, it launches nothing, reports nothing and does
 * not call afterHandleMessage.
 */
package com.meizu.cloud.pushsdk.handler.intent.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageHandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MessageV3Parser;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.intent.BaseHandler;
import com.meizu.cloud.pushsdk.notification.NotificationShower;

public class ReceiveMessageHandler extends BaseHandler {

    public ReceiveMessageHandler(Context context, MessageHandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        if(StringDecoder._se_v1("").intern().equals(action)) {
            String category = getCategory(intent);
            if(StringDecoder._se_v1("").intern().equals(category)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object getMessage(Intent intent) {
        return parseMessage(intent);
    }

    public MessageV3 parseMessage(Intent intent) {
        String msg = intent.getStringExtra(StringDecoder._se_v1("").intern());
        // An empty or absent JSON extra falls back to the Parcelable extra, which yields null when
        // that is missing too.
        if(!TextUtils.isEmpty(msg)) {
            return MessageV3Parser.parseJson(msg);
        } else {
            return intent.getParcelableExtra(StringDecoder._se_v1("").intern());
        }
    }

    @Override
    public void handleMessage(Object messageV3, NotificationShower notificationManagerHelper) {
        handleMessage((MessageV3) messageV3, notificationManagerHelper);
    }

    /**
     * 将透传消息回调给开发者使用
     */
    public void handleMessage(MessageV3 messageV3, NotificationShower notificationManagerHelper) {
        // With no callback or no parsed message, the message is dropped silently.
        if(getCallback() == null || messageV3 == null) {
            return ;
        }
        getCallback().onMessage(getContext(), MzPushMessage.fromMessageV3(messageV3));
    }

    @Override
    public int getFlag() {
        // This handler's fixed flag, 2 to the 17th power.
        return 131072;
    }
}
