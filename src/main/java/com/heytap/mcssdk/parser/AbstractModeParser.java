/*
 * Base class for the intent parsers. parseAll reads a request id from the intent, offers the
 * intent to every parser that PushService holds, and collects the non-null results. Each
 * subclass's parse checks the id and then calls its own parseIntent.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H9f1e9d89;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.Base64Util;
import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.msp.push.mode.BaseMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractModeParser implements ModeParser {
    /**
     * Turns the intent's extras into a model object; subclasses call it from parse once the
     * request id matches.
     */
    public abstract BaseMode parseIntent(Intent intent, int requestID);

    public static List<BaseMode> parseAll(Context context, Intent intent) {
        if (intent == null) {
            // A null intent gives null, not an empty list, so callers must check for both.
            return null;
        }
        // 4096 stays in effect when the extra is missing or not a number, because that exception
        // is logged and swallowed below.
        int requestID = 4096;
        try {
            // The extra holds Base64 text of a decimal number; text that decodes to "4105" yields
            // 4105.
            requestID = Integer.parseInt(Base64Util.decode(intent.getStringExtra(H9f1e9d89._se_v1("").intern())));
        } catch (Exception e) {
            LogUtil.error(H9f1e9d89._se_v1("").intern() + e.getMessage());
        }
        LogUtil.debug(H9f1e9d89._se_v1("").intern() + requestID);
        List<BaseMode> list = new ArrayList<>();
        // every registered parser gets the intent; each returns null for request ids it does not handle
        Iterator<ModeParser> it = PushService.getInstance().getParsers().iterator();
        while (it.hasNext()) {
            ModeParser modeParser = it.next();
            if (modeParser != null) {
                BaseMode baseMode = modeParser.parse(context, requestID, intent);
                if (baseMode != null) {
                    list.add(baseMode);
                }
            }
        }
        // The list can be empty when no parser claimed the request id.
        return list;
    }
}
