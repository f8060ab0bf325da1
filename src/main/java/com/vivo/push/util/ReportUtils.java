package com.vivo.push.util;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9f1e9d89;

import com.vivo.push.PushClientManager;
import com.vivo.push.command.MapCommand;

import java.util.HashMap;

// Sends an event report (MapCommand) to the push service.
public final class ReportUtils {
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
        params.put(H9f1e9d89._se_v1("").intern(), String.valueOf(msgId));
        String appId = AppUtils.getAppId(context, context.getPackageName());
        if (!TextUtils.isEmpty(appId)) {
            params.put(H9f1e9d89._se_v1("").intern(), appId);
        }
        report(code, params);
    }

    public static void reportEvent(Context context, long id, long code) {
        reportFailure(context, id, code);
    }
}
