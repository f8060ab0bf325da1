package com.igexin.assist.sdk;

import android.content.Context;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.assist.control.stp.ManufacturePushManager;
import com.igexin.push.core.PushConfig;

// Holds the maker push channel of this phone.
public class AssistManager {

    private static volatile AssistManager instance;

    public AbstractPushManager pushManager;

    protected AssistManager() {
        pushManager = new ManufacturePushManager(PushConfig.context);
    }

    public static AssistManager getInstance() {
        if (instance == null) {
            synchronized (AssistManager.class) {
                if (instance == null) {
                    instance = new AssistManager();
                }
            }
        }
        return instance;
    }

    // push was turned off in the app: the maker channel is turned off too
    public void turnOffPush(Context context) {
        if (pushManager != null && pushManager.isSupport()) {
            pushManager.turnOffPush(context);
        }
    }

    // the app's silent hours go to the maker channel too
    public void setSilentTime(Context context, int beginHour, int duration) {
        if (pushManager != null && pushManager.isSupport()) {
            pushManager.setSilentTime(context, beginHour, duration);
        }
    }
}
