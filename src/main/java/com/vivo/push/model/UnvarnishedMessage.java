/*
 * Builds a pass-through message from its JSON text with the base read, and packs it back with the
 * base write.
 */
package com.vivo.push.model;

import org.json.JSONObject;

// A pass-through message: content and params for the app, no notification.
public final class UnvarnishedMessage extends UPSNotificationMessage {
    public UnvarnishedMessage(String json) {
        try {
            read(new JSONObject(json));
        } catch (Exception e) {
            this.content = json;
        }
    }

    public final String unpackToJson() {
        try {
            JSONObject json = new JSONObject();
            write(json);
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
