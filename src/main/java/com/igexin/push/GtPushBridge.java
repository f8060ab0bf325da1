package com.igexin.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushService;

/**
 * The push SDK as the gtc push loader loads it: starts the push service with the app id, key and
 * class names of the loader's bundle.
 */
public class GtPushBridge implements GtPushInterface {
    private final Context context;

    public GtPushBridge(Context context) {
        this.context = context;
    }

    @Override
    public boolean loadSdk(Bundle param) {
        return context.startService(new Intent(context, PushService.class).putExtras(param)) != null;
    }
}
