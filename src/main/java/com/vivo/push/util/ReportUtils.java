package com.vivo.push.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.PushClientManager;
import com.vivo.push.command.MapCommand;

import java.util.HashMap;

// Sends an event report (MapCommand) to the push service.
public final class ReportUtils {
    public static final String KEY_MSG_ID = "msgId";
    public static final String KEY_APP_ID = "appId";

    private ReportUtils() {
    }

    public static void report(long code, HashMap<String, String> params) {
        MapCommand mapCommand = new MapCommand(code);
        mapCommand.setExtras(params);
        PushClientManager.getInstance().sendCommand(mapCommand);
    }

    // Reports the code for the message, with the app's push id when it has one.
    public static void reportFailure(Context context, long msgId, long code) {
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_MSG_ID, String.valueOf(msgId));
        String appId = AppUtils.getAppId(context, context.getPackageName());
        if (!TextUtils.isEmpty(appId)) {
            params.put(KEY_APP_ID, appId);
        }
        report(code, params);
    }

    public static void reportEvent(Context context, long id, long code) {
        reportFailure(context, id, code);
    }
}
