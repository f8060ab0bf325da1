/*
 * Handles alias-subscription status intents. parse reads a SubAliasStatus from a JSON string extra
 * or, failing that, from a serializable extra. If the status code equals a fixed string from
 * H9f1e9d89._se_v1, parse saves the reported alias in PushSettings under this app's package.
 * deliver then casts its argument back to SubAliasStatus and passes it to onSubAliasStatus.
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
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.util.PushSettings;

public class SubAliasStatusHandler
    extends BaseHandler {

    public SubAliasStatusHandler(Context context, MessageHandlerCallback callback) {
        super(context, callback);
    }

    private void saveAlias(String alias) {
        // The alias is keyed by this context's package name, not by a package taken from the
        // intent.
        PushSettings.setAlias(this.getContext(), this.getContext().getPackageName(), alias);
    }

    @Override
    public int getMessageType() {
        return 0x1000;
    }

    public void deliverSubAliasStatus(SubAliasStatus status, NotificationShower shower) {
        // A null status, for example from an intent with neither extra, is not forwarded.
        if(this.getCallback() != null && status != null) {
            this.getCallback().onSubAliasStatus(this.getContext(), status);
        }

    }

    @Override
    public void deliver(Object status, NotificationShower shower) {
        this.deliverSubAliasStatus((SubAliasStatus) status, shower);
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
        return this.parseSubAliasStatus(intent);
    }

    public SubAliasStatus parseSubAliasStatus(Intent intent) {
        String statusJson = intent.getStringExtra(H9f1e9d89._se_v1("").intern());
        SubAliasStatus aliasStatus = null;
        // JSON is used when it is non-empty. Otherwise the serializable extra is tried.
        if(!TextUtils.isEmpty(statusJson)) {
            aliasStatus = MessageParser.parseSubAliasStatus(statusJson);
        } else {
            // A serializable extra of another type throws ClassCastException here.
            aliasStatus = (SubAliasStatus) intent.getSerializableExtra(H9f1e9d89._se_v1("").intern());
        }

        // A missing status yields a null code, which fails the equals check, so getAlias is never
        // called on null.
        String code = aliasStatus != null ? aliasStatus.getCode() : null;
        if(H9f1e9d89._se_v1("").intern().equals(code)) {
            // The alias is stored exactly as reported, and only when the code matches. Other codes
            // leave the saved alias unchanged.
            this.saveAlias(aliasStatus.getAlias());
        }

        // Returned whether or not the code matched, so the callback also receives non-matching
        // statuses.
        return aliasStatus;
    }
}
