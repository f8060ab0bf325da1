package com.meizu.cloud.pushsdk.notification.androidstyle;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.flymestyle.ExpandablePicBuilder;

// An expandable notification of the platform style; expanded, it shows the message's picture over its content.
public class AndroidExpandablePicBuilder extends ExpandablePicBuilder {

    public AndroidExpandablePicBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
