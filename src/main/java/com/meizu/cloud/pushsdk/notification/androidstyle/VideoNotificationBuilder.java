/*
 * Downloads the picture through PictureNotificationBuilder but only sets it as the large icon.
 */
package com.meizu.cloud.pushsdk.notification.androidstyle;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PictureNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

// A video notification: the message's picture, the video's cover, is shown beside title and content.
public class VideoNotificationBuilder extends PictureNotificationBuilder {

    public VideoNotificationBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    protected void applyPicture(Notification.Builder builder, MessageV3 messageV3, Bitmap picture) {
        // Unlike the base applyPicture, this sets no BigPictureStyle, so the expanded view keeps
        // the default look.
        builder.setLargeIcon(picture);
    }
}
