/*
 * Uses the downloaded picture only in the expanded big-picture style, without setting a large
 * icon.
 */
package com.meizu.cloud.pushsdk.notification.flymestyle;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PictureNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

// An expandable notification of the vendor style; expanded, it shows the message's picture over its content.
public class ExpandablePicBuilder extends PictureNotificationBuilder {

    public ExpandablePicBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    protected void applyPicture(Notification.Builder builder, MessageV3 messageV3, Bitmap picture) {
        // The content doubles as the summary line under the picture; when the download fails this
        // step is skipped and the notification stays plain.
        builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture).setSummaryText(messageV3.getContent()));
    }
}
