package com.igexin.push.util;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushContext;

import java.util.Calendar;

// Network state, notification switch and the silent hours the server sets.
public final class NetworkUtil {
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

    // the alternate address list serves mobile networks, the default list Wi-Fi and the rest
    public static boolean useAlternateList() {
        NetworkInfo info = activeNetwork(context());
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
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

    // the network state is read again
    public static void flush() {
        PushConfig.networkAvailable = isNetworkAvailable();
    }

    // a link may report feedback only when it points at one of the SDK's own servers
    public static boolean isTrustedHost(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        return host.equals(Uri.parse(SDKUrlConfig.getConnectAddress()).getHost())
                || host.equals(Uri.parse(SDKUrlConfig.getBiUploadServiceUrl()).getHost());
    }

    // the SDK may connect: it was not stopped
    public static boolean isEnabled() {
        return !PushConfig.stopped;
    }
}
