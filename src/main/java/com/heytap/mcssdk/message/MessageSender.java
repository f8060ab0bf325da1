package com.heytap.mcssdk.message;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.DataMessage;

// Sends receipts to the phone's push app: a broadcast named after the event, with the message's ids.
public class MessageSender {
    public static void send(Context context, String event, DataMessage message) {
        if (context == null || message == null) {
            return;
        }
        Intent intent = new Intent(event);
        intent.putExtra("messageID", message.getMessageID());
        intent.putExtra("taskID", message.getTaskID());
        intent.putExtra("appPackage", context.getPackageName());
        context.sendBroadcast(intent);
    }
}
