/*
 * Converts notification JSON to an InsideNotificationItem and back, logging and returning null on
 * any failure instead of throwing, and wraps an item as the UPSNotificationMessage the app sees;
 * parse and convert give the same result.
 */
package com.vivo.push.util;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import org.json.JSONObject;

// Reads and writes the notification JSON of the push service; gives the app its view of it.
public final class NotificationItemParser {
    private static final String TAG = "PushParser";

    private NotificationItemParser() {
    }

    /**
     * Malformed JSON, or anything the item's constructor throws, ends as a logged null, so callers
     * must check the result before use.
     */
    public static InsideNotificationItem fromJson(String json) {
        try {
            return new InsideNotificationItem(new JSONObject(json));
        } catch (Exception e) {
            BaseLogger.error(TAG, "bad notification json", e);
            return null;
        }
    }

    public static String toJson(InsideNotificationItem item) {
        if (item == null) {
            return null;
        }
        try {
            return item.toJson().toString();
        } catch (Exception e) {
            BaseLogger.error(TAG, "cannot write notification", e);
            return null;
        }
    }

    public static UPSNotificationMessage convert(InsideNotificationItem item) {
        return new UPSNotificationMessage(item);
    }

    public static UPSNotificationMessage parse(InsideNotificationItem item) {
        return convert(item);
    }
}
