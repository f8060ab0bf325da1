/*
 * Reads the alert switches from a JSON object into a NotifyType. Each of sound, vibrate and lights
 * defaults to true when its key is missing, so an empty object turns all three on. The NotifyType
 * setters let code change the switches after parsing.
 */
package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

// How a notification alerts: sound, vibration and lights.
public class AdvanceSetting {
    private final NotifyType notifyType;

    public AdvanceSetting(JSONObject json) {
        // optBoolean also accepts the strings true and false; any other value gives the default of
        // true.
        notifyType = new NotifyType(json.optBoolean("sound", true), json.optBoolean("vibrate", true),
            json.optBoolean("lights", true));
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public static class NotifyType {
        private boolean sound;
        private boolean vibrate;
        private boolean lights;

        NotifyType(boolean sound, boolean vibrate, boolean lights) {
            this.sound = sound;
            this.vibrate = vibrate;
            this.lights = lights;
        }

        public boolean isSound() {
            return sound;
        }

        public void setSound(boolean sound) {
            this.sound = sound;
        }

        public boolean isVibrate() {
            return vibrate;
        }

        public void setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
        }

        public boolean isLights() {
            return lights;
        }

        public void setLights(boolean lights) {
            this.lights = lights;
        }
    }
}
