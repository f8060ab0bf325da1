/*
 * Handles tag-subscription status intents. isMatch checks the action and push type against fixed
 * strings, parse reads a SubTagsStatus from a JSON string extra or a serializable extra, and
 * deliver passes it to onSubTagsStatus. Unlike the alias, switch, register and unregister
 * handlers, it writes nothing to PushSettings.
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
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

public class SubTagsStatusHandler
    extends BaseHandler {

    public SubTagsStatusHandler(Context context, MessageHandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getMessageType() {
        // 2048 is 0x800, which differs from the type codes of the other status handlers.
        return 2048;
    }

    public void deliverSubTagsStatus(SubTagsStatus status, NotificationShower shower) {
        if(this.getCallback() != null && status != null) {
            this.getCallback().onSubTagsStatus(this.getContext(), status);
        }

    }

    @Override
    public void deliver(Object subTagsStatus, NotificationShower notificationShower) {
        // Casts to SubTagsStatus, so it expects the object returned by parse. null is passed on
        // and then skipped.
        this.deliverSubTagsStatus((SubTagsStatus) subTagsStatus, notificationShower);
    }

    @Override
    public boolean isMatch(Intent intent) {
        DebugLogger.i(H9f1e9d89._se_v1("").intern(), H9f1e9d89._se_v1("").intern());
        String action = intent.getAction();
        if(H9f1e9d89._se_v1("").intern().equals(action)) {
            String pushType = this.getPushType(intent);
            // Both checks must pass. A matching action with any other push type is rejected.
            if(H9f1e9d89._se_v1("").intern().equals(pushType)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Object parse(Intent intent) {
        return this.parseSubTagsStatus(intent);
    }

    public SubTagsStatus parseSubTagsStatus(Intent intent) {
        String statusJson = intent.getStringExtra(H9f1e9d89._se_v1("").intern());
        SubTagsStatus tagsStatus = null;
        // A non-empty JSON string takes priority over the serializable extra.
        if(!TextUtils.isEmpty(statusJson)) {
            tagsStatus = MessageParser.parseSubTagsStatus(statusJson);
        } else {
            // An absent extra gives null. An extra of another type throws ClassCastException.
            tagsStatus = (SubTagsStatus) intent.getSerializableExtra(H9f1e9d89._se_v1("").intern());
        }

        // A null result makes deliverSubTagsStatus skip the callback.
        return tagsStatus;
    }
}
