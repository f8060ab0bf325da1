/*
 * Adds nothing to NotificationBuilder: the inherited show posts title and content, and the default
 * applyStyle is empty.
 */
package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

// The plain notification: title and content.
public class DefaultNotificationBuilder extends NotificationBuilder {

    public DefaultNotificationBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
