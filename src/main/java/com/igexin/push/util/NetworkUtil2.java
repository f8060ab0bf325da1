package com.igexin.push.util;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushContext;

import java.util.Calendar;

// Network state, notification switch and the silent hours the server sets.
public final class NetworkUtil2 {
    // silent hours [silentBegin, silentBegin + silentDuration), 0 duration: none
    public static int silentBegin;
    public static int silentDuration;

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static Context context() {
        return PushContext.appContext != null ? PushContext.appContext : PushConfig.context;
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isAvailable(context());
    }

    public static boolean isWifiEnabled() {
        NetworkInfo info = activeNetwork(context());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNotificationEnabled(Context context) {
        NotificationManager nm = context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.areNotificationsEnabled();
    }

    // whether the time falls in the silent hours
    public static boolean isSilentTime(long time) {
        if (silentDuration <= 0) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int offset = (hour - silentBegin + 24) % 24;
        return offset < silentDuration;
    }

    public static boolean isInQuietPeriod(long time) {
        return isSilentTime(time);
    }

    // the SDK may connect: it was not stopped
    public static boolean isEnabled() {
        return !PushConfig.stopped;
    }
}
