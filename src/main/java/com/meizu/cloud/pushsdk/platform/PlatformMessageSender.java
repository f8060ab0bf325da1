package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

// Broadcasts the results of platform requests to the app, and switch changes to the push service.
public class PlatformMessageSender {
    public static final String ACTION_PUSH_STATUS = "com.meizu.cloud.pushsdk.action.PUSH_STATUS";
    public static final String ACTION_SWITCH = "com.meizu.cloud.pushsdk.action.SWITCH";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_PACKAGE = "package";
    public static final String EXTRA_SWITCH_TYPE = "switchType";
    public static final String EXTRA_SWITCH_ON = "switchOn";

    public static void sendPushStatus(Context context, String packageName, BasicPushStatus status) {
        Intent intent = new Intent(ACTION_PUSH_STATUS);
        intent.setPackage(packageName);
        intent.putExtra(EXTRA_STATUS, status);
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
