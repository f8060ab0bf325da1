package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H9f1e9d89;

import com.meizu.cloud.pushsdk.PushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.intent.BaseHandler;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

// Broadcasts the results of platform requests to the app, and switch changes to the push service.
public class PlatformMessageSender {
    public static final String ACTION_SWITCH = "com.meizu.cloud.pushsdk.action.SWITCH";
    public static final String EXTRA_PACKAGE = "package";
    public static final String EXTRA_SWITCH_TYPE = "switchType";
    public static final String EXTRA_SWITCH_ON = "switchOn";

    public static void sendPushStatus(Context context, String packageName, BasicPushStatus status) {
        // in the form that the status handlers read: their action and push type, the status under its key
        Intent intent = new Intent(H9f1e9d89._se_v1("").intern());
        intent.setClassName(packageName, PushMessageReceiver.class.getName());
        intent.putExtra(BaseHandler.EXTRA_PUSH_TYPE, H9f1e9d89._se_v1("").intern());
        intent.putExtra(H9f1e9d89._se_v1("").intern(), status);
        context.sendBroadcast(intent);
    }

    public static void sendSwitchMessage(Context context, int switchType, boolean switchOn, String packageName) {
        Intent intent = new Intent(ACTION_SWITCH);
        intent.setPackage(MzSystemUtils.getMzPushServicePackageName(context));
        intent.putExtra(EXTRA_PACKAGE, packageName);
        intent.putExtra(EXTRA_SWITCH_TYPE, switchType);
        intent.putExtra(EXTRA_SWITCH_ON, switchOn);
        context.sendBroadcast(intent);
    }
}
