/*
 * Turns a JSON object of message fields into a MessageV3 through MessageV3.parse, using the key
 * "notification" for the notification JSON.
 */
package com.meizu.cloud.pushsdk.handler;

import org.json.JSONObject;

// Reads a message handed over as JSON: its ids and its notification JSON.
public class MessageV3Parser {

    public static MessageV3 parseJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            return MessageV3.parse(o.optString("packageName", null), o.optString("uploadDataPackageName", null),
                o.optString("deviceId", null), o.optString("taskId", null), o.optString("seqId", null),
                o.optString("pushTimestamp", null), o.optString("notification", null),
                o.optLong("delayedReportMillis"), null);
        } catch (Exception e) {
            // Null or malformed input returns null instead of throwing. Missing keys become null,
            // and delayedReportMillis becomes 0.
            return null;
        }
    }
}
