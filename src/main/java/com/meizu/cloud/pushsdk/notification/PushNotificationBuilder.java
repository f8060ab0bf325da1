/*
 * Holds the per-app settings that NotificationBuilder reads. The small icon defaults to the app's
 * icon, or to the platform's default app icon when the app has none, and the click package stays
 * null until it is set.
 */
package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

// The app's settings for the notifications: status bar icon and the package a click opens.
public class PushNotificationBuilder {
    private int statusBarIcon;
    private String clickPackageName;

    public PushNotificationBuilder(Context context) {
        this.statusBarIcon = context.getApplicationInfo().icon != 0
            ? context.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon;
    }

    public int getStatusBarIcon() {
        return statusBarIcon;
    }

    public void setStatusBarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
    }

    public String getClickPackageName() {
        return clickPackageName;
    }

    public void setClickPackageName(String clickPackageName) {
        this.clickPackageName = clickPackageName;
    }
}
