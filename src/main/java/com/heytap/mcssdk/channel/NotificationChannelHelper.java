/*
 * Creates a notification channel on Android 8.0 (API 26) and later, off the calling thread via
 * ThreadUtil, and stores in ConfigManager whether creation succeeded so later calls can skip it.
 * createDefaultChannel picks the channel name from a string resource, falling back to a fixed name
 * if that is empty. It then goes through the static createChannel, which forwards to the private
 * createNotificationChannel that talks to NotificationManager.
 */
package com.heytap.mcssdk.channel;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.heytap.mcssdk.utils.ConfigManager;
import com.heytap.mcssdk.utils.ThreadUtil;
import com.pushsdk.R;

public class NotificationChannelHelper {
    private static final String appName = "Heytap PUSH";
    /**
     * 3 equals NotificationManager.IMPORTANCE_DEFAULT; createDefaultChannel's Runnable passes this
     * field as the channel's importance.
     */
    private static final int channelImportance = 3;
    private static final String defaultChannelName = "System Default Channel";

    /**
     * NotificationChannel only exists from API 26, so callers must check the SDK level first, as
     * createDefaultChannel does.
     */
    @TargetApi(26)
    private boolean createNotificationChannel(Context context, String channelId, String channelName, int channelImportance) {
        // A null context or a missing manager yields false, and that false is what gets stored as
        // the created flag, so the next createDefaultChannel call tries again.
        if (context == null) {
            return false;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(H9f1e9d89._se_v1("").intern());
        if (notificationManager == null) {
            return false;
        }

        NotificationChannel channel = new NotificationChannel(channelId, channelName, channelImportance);
        notificationManager.createNotificationChannel(channel);
        return true;
    }

    public void createDefaultChannel(final Context context) {
        // Below API 26 it returns without reading or writing the created flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // The work runs asynchronously, so the channel may not exist yet when this method returns.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                ConfigManager persist = ConfigManager.getInstance();
                // the default channel is only created once
                if (!persist.hasDefaultChannelCreated()) {
                    String channelName = context.getString(R.string.system_default_channel);
                    // Guards against a resource that resolves to an empty or null name.
                    if (TextUtils.isEmpty(channelName)) {
                        channelName = H9f1e9d89._se_v1("").intern();
                    }
                    boolean isCreated = createChannel(NotificationChannelHelper.this, context, H9f1e9d89._se_v1("").intern(), channelName, channelImportance);
                    // The result is stored even when false, so a failed attempt is retried on a
                    // later call.
                    ConfigManager.getInstance().setHasDefaultChannelCreated(isCreated);
                }
            }
        });
    }

    /**
     * Static entry point that forwards to the given helper's private method; it returns true only
     * when the channel creation call was made.
     */
    public static boolean createChannel(NotificationChannelHelper notificationChannelHelper, Context context, String channelId, String channelName, int channelImportance) {
        return notificationChannelHelper.createNotificationChannel(context, channelId, channelName, channelImportance);
    }

}
