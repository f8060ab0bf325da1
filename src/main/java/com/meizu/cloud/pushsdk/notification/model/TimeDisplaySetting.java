package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

// A time window, in epoch milliseconds as text, in which a notification may show.
public class TimeDisplaySetting {
    private final boolean timeDisplay;
    private final String startShowTime;
    private final String endShowTime;

    public TimeDisplaySetting(JSONObject json) {
        timeDisplay = json.optBoolean("isTimeDisplay");
        startShowTime = json.optString("startShowTime", "0");
        endShowTime = json.optString("endShowTime", "0");
    }

    public boolean isTimeDisplay() {
        return timeDisplay;
    }

    public String getStartShowTime() {
        return startShowTime;
    }

    public String getEndShowTime() {
        return endShowTime;
    }
}
