/*
 * Posts a MessageV3 as a system notification and wires its tap to a broadcast to
 * PushMessageReceiver. show creates the channel where the platform supports channels, fills in
 * title, content, icon and tap intent, lets subclasses add a look through applyStyle, and then
 * posts under an id derived from the task id. The same id is the PendingIntent request code, so a
 * later message with the same task id replaces both the notification and its intent.
 */
package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.PushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.intent.BaseHandler;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

// Posts a message as a notification whose click is broadcast, with the message, to the app's push receiver.
public abstract class NotificationBuilder implements NotificationShower {
    public static final String CHANNEL_ID = "push";

    protected final Context context;
    protected final PushNotificationBuilder pushNotificationBuilder;

    public NotificationBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        this.context = context;
        this.pushNotificationBuilder = pushNotificationBuilder;
    }

    public static int getNotificationId(MessageV3 messageV3) {
        // String.valueOf turns a null task id into the text null, so all such messages share one
        // id; two task ids with equal hash codes also share one.
        return String.valueOf(messageV3.getTaskId()).hashCode();
    }

    @Override
    public void show(MessageV3 messageV3) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (MinSdkChecker.isSupportNotificationChannel()) {
            // Creating a channel that already exists is allowed, so this runs on every show; on
            // older platforms the builder is made without a channel.
            manager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(messageV3.getTitle())
            .setContentText(messageV3.getContent())
            .setSmallIcon(pushNotificationBuilder.getStatusBarIcon())
            .setAutoCancel(true)
            .setContentIntent(buildClickIntent(messageV3));
        // Called after the base fields are set, so a subclass style can override or add to them
        // before build.
        applyStyle(builder, messageV3);
        manager.notify(getNotificationId(messageV3), builder.build());
    }

    // The look of the expanded notification; the plain look by default.
    protected void applyStyle(Notification.Builder builder, MessageV3 messageV3) {
    }

    private PendingIntent buildClickIntent(MessageV3 messageV3) {
        String clickPackage = pushNotificationBuilder.getClickPackageName();
        // in the form that ClickMessageHandler reads: its action and category, the message under its key
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        // The receiver is addressed in the package set on PushNotificationBuilder, or in this
        // app's package when none is set.
        intent.setClassName(TextUtils.isEmpty(clickPackage) ? context.getPackageName() : clickPackage,
            PushMessageReceiver.class.getName());
        intent.putExtra(BaseHandler.EXTRA_CATEGORY, StringDecoder._se_v1("").intern());
        intent.putExtra(StringDecoder._se_v1("").intern(), messageV3);
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the same request code,
        // so a tap carries the latest message for that id.
        return PendingIntent.getBroadcast(context, getNotificationId(messageV3), intent,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
