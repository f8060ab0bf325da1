package com.heytap.msp.push.statis;

import android.content.Context;

import com.heytap.mcssdk.message.MessageSender;
import com.heytap.msp.push.mode.DataMessage;

import java.util.List;
import java.util.Map;

// Reports events to the phone's push app, one receipt per message under its event.
public class StatisticUtils {
    public static void statisticEvent(Context context, Map<String, List<DataMessage>> events) {
        for (Map.Entry<String, List<DataMessage>> entry : events.entrySet()) {
            for (DataMessage message : entry.getValue()) {
                MessageSender.send(context, entry.getKey(), message);
            }
        }
    }
}
