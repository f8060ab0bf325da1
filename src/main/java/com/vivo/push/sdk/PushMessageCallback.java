package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

// What the app hears from the push SDK.
public interface PushMessageCallback {
    // True when the app shows the notification itself.
    boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message);

    boolean isAllowNet(Context context);

    void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    void onTransmissionMessage(Context context, UnvarnishedMessage message);

    // Result of a list sync: the values of the first and of the second list.
    void onListResult(Context context, int code, List<String> primary, List<String> secondary, String requestId);

    void onSingleResult(Context context, int code, List<String> primary, List<String> secondary, String requestId);
}
