package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

// Further alert settings: the title of the sound to play.
public class AdvanceSettingEx {
    private String soundTitle;

    public AdvanceSettingEx(JSONObject json) {
        soundTitle = json.optString("soundTitle", null);
    }

    public String getSoundTitle() {
        return soundTitle;
    }

    public void setSoundTitle(String soundTitle) {
        this.soundTitle = soundTitle;
    }
}
