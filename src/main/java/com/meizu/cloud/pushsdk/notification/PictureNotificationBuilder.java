package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

// A picture notification; without the picture at hand it shows title and content.
public class PictureNotificationBuilder extends NotificationBuilder {

    public PictureNotificationBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
