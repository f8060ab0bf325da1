package com.meizu.cloud.pushsdk.notification;

import com.meizu.cloud.pushsdk.handler.MessageV3;

// Shows a message as a notification.
public interface NotificationShower {

    void show(MessageV3 messageV3);
}
