/*
 * Posts a system notification for a pushed item, using the message id cast to int as both the
 * notification id and the PendingIntent request code, so repealNotifyById with the same id finds
 * it later. A click broadcasts to CommandReceiver with a NotificationCommand in the intent. The
 * outcome is reported through the callback's onSuccess or onFailure, and cancelNotify clears all
 * of this app's notifications.
 */
package com.vivo.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.vivo.push.click.NotifyMessageHandler;
import com.vivo.push.command.NotificationCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.sdk.CommandReceiver;

import java.util.List;

// Posts, cancels and repeals the push notifications; a click comes back as command 5.
public final class NotifyAdapterUtil {
    public static final String CHANNEL_ID = "push";
    private static final String TAG = "PushNotify";

    private NotifyAdapterUtil() {
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // Posts the item under its message id; bitmaps hold the icon and the big picture, or nulls.
    public static void pushNotification(Context context, List<Bitmap> bitmaps, InsideNotificationItem item, long msgId,
            NotifyMessageHandler.NotifyCallback callback) {
        // A missing NotificationManager counts as a failure; the callback must not be null, since
        // every outcome is reported through it.
        NotificationManager manager = manager(context);
        if (manager == null) {
            callback.onFailure();
            return;
        }
        try {
            Notification.Builder builder;
            // From Android 8.0 a notification needs a channel; creating the same channel id again
            // does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            // An app icon id of 0 means there is no icon, so the platform chat icon is used and
            // the builder always has a small icon.
            int icon = context.getApplicationInfo().icon;
            builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                    .setContentTitle(item.getTitle())
                    .setContentText(item.getContent())
                    .setAutoCancel(true);
            // The list is positional: index 0 is the large icon and index 1 the big picture, and a
            // short list or null entry skips that part; a one-element list gives only a large
            // icon, and a null list throws and is reported as failure.
            Bitmap largeIcon = bitmaps.size() > 0 ? bitmaps.get(0) : null;
            Bitmap picture = bitmaps.size() > 1 ? bitmaps.get(1) : null;
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
            if (picture != null) {
                builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
            }
            Intent click = new Intent(context, CommandReceiver.class);
            new NotificationCommand(context.getPackageName(), msgId, item).toIntent(click);
            // The request code keeps the PendingIntents of different messages apart,
            // FLAG_UPDATE_CURRENT refreshes the extras when the same id is posted again, and apps
            // targeting Android 12 must state mutability.
            builder.setContentIntent(PendingIntent.getBroadcast(context, (int) msgId, click,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            // Only the low 32 bits of msgId identify the notification; msgId 4294967297 is posted
            // as id 1.
            manager.notify((int) msgId, builder.build());
            callback.onSuccess();
        } catch (Exception e) {
            BaseLogger.error(TAG, "cannot post notification " + msgId, e);
            callback.onFailure();
        }
    }

    public static void cancelNotify(Context context) {
        NotificationManager manager = manager(context);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    // Cancels the notification posted under the id; false when none is showing.
    public static boolean repealNotifyById(Context context, long id) {
        NotificationManager manager = manager(context);
        if (manager == null) {
            return false;
        }
        // Only this app's notifications that are showing now are searched, and cancel runs only on
        // a match, so the result tells whether one was removed.
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (shown.getId() == (int) id) {
                manager.cancel((int) id);
                return true;
            }
        }
        return false;
    }
}
