package com.meizu.cloud.pushsdk.notification.androidstyle;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.NotificationBuilder;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

// An expandable notification of the platform style; expanded, it shows the plain content.
public class AndroidExpandableStandardBuilder extends NotificationBuilder {

    public AndroidExpandableStandardBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
