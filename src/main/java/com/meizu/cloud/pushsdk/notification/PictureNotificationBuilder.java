/*
 * Shows a notification with a downloaded picture. show moves the whole inherited show onto a
 * CachedThreadExecutor thread, because applyStyle fetches the picture with a blocking HTTP call.
 * applyPicture is the hook that subclasses override to place the picture.
 */
package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.executor.CachedThreadExecutor;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.net.common.Callback;
import com.meizu.cloud.pushsdk.network.HttpClient;

// A picture notification: the message's picture, fetched off the main thread, is shown collapsed and
// expanded; without the picture at hand it shows title and content.
public class PictureNotificationBuilder extends NotificationBuilder {

    public PictureNotificationBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    public void show(final MessageV3 messageV3) {
        CachedThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The base show runs on the worker thread, so the notification is also posted from
                // there, and any download delay delays the whole notification.
                PictureNotificationBuilder.super.show(messageV3);
            }
        });
    }

    @Override
    protected void applyStyle(Notification.Builder builder, MessageV3 messageV3) {
        String url = messageV3.getNotificationStyle() != null ? messageV3.getNotificationStyle().getPictureUrl() : null;
        // With no style or no picture URL the notification stays plain; a failed download has the
        // same result, since only a success calls applyPicture.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Callback<Bitmap> picture = HttpClient.get(url).build().callBitmap();
        if (picture.isSuccess()) {
            applyPicture(builder, messageV3, picture.getResult());
        }
    }

    // The look of the picture in this style.
    protected void applyPicture(Notification.Builder builder, MessageV3 messageV3, Bitmap picture) {
        builder.setLargeIcon(picture)
            .setStyle(new Notification.BigPictureStyle().bigPicture(picture).bigLargeIcon((Icon) null));
    }
}
