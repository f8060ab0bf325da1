/*
 * Parses the style fields of a notification from JSON. Missing style codes default to 0 and a
 * missing text or URL to null, which is why PictureNotificationBuilder and ExpandableTextBuilder
 * test these values before use.
 */
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

// Base style and inner layout codes of a notification; text and picture of the expanded layout.
public class NotificationStyle {
    private final int baseStyle;
    private final int innerStyle;
    private final String expandableText;
    private final String pictureUrl;

    public NotificationStyle(JSONObject json) {
        baseStyle = json.optInt("baseStyle", 0);
        innerStyle = json.optInt("innerStyle", 0);
        expandableText = json.optString("expandableText", null);
        pictureUrl = json.optString("pictureUrl", null);
    }

    public int getBaseStyle() {
        return baseStyle;
    }

    public int getInnerStyle() {
        return innerStyle;
    }

    public String getExpandableText() {
        return expandableText;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
