package com.meizu.cloud.pushsdk;

import android.app.NotificationManager;
import android.content.Context;

// The SDK entry that other push SDKs call by reflection: static methods taking a Context.
public class PushManager {

    // Removes the push notifications that this app shows.
    public static void clearNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
