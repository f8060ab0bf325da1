/*
 * Sets a big-text style on every notification it shows, since its applyStyle runs without any
 * condition.
 */
package com.meizu.cloud.pushsdk.notification.flymestyle;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.NotificationBuilder;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

// An expandable notification whose expanded form shows the long text.
public class ExpandableTextBuilder extends NotificationBuilder {

    public ExpandableTextBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    protected void applyStyle(Notification.Builder builder, MessageV3 messageV3) {
        String text = messageV3.getNotificationStyle() != null
            ? messageV3.getNotificationStyle().getExpandableText() : null;
        // The style's expandable text is used when present; a missing style or a null text falls
        // back to the message content.
        builder.setStyle(new Notification.BigTextStyle().bigText(text != null ? text : messageV3.getContent()));
    }
}
