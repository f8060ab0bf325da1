package com.igexin.push.config;

import com.igexin.b.a.log.PushLog;

import org.json.JSONObject;

// Reads the config text of the server (or the saved copy) into the switches and settings of the SDK.
public final class ConfigParser {

    // fromServer: the text came in just now, not from the saved copy (both are read alike)
    public static void parse(String text, boolean fromServer) {
        try {
            JSONObject json = new JSONObject(text);
            ConfigFlags.transmitEnabled = json.optBoolean("transmitEnabled", ConfigFlags.transmitEnabled);
            ConfigFlags.linkFeedbackEnabled = json.optBoolean("linkFeedbackEnabled", ConfigFlags.linkFeedbackEnabled);
            ConfigFlags.silentTimeEnabled = json.optBoolean("silentTimeEnabled", ConfigFlags.silentTimeEnabled);
            ConfigFlags.cloudControlEnabled = json.optBoolean("cloudControlEnabled", ConfigFlags.cloudControlEnabled);
            ConfigFlags.receiptEnabled = json.optBoolean("receiptEnabled", ConfigFlags.receiptEnabled);
            ConfigFlags.alarmInterval = json.optLong("alarmInterval", ConfigFlags.alarmInterval);
            ConfigFlags.maxRetryCount = json.optInt("maxRetryCount", ConfigFlags.maxRetryCount);
            SdkConfig.MAX_PAYLOAD_KEEP = json.optInt("maxPayloadKeep", SdkConfig.MAX_PAYLOAD_KEEP);
            SdkSettings.appListLevel = json.optInt("appListLevel", SdkSettings.appListLevel);
            SdkSettings.brandList = json.optString("brandList", SdkSettings.brandList);
            PushSettings.sendTimeout = json.optInt("sendTimeout", PushSettings.sendTimeout);
        } catch (Exception e) {
            PushLog.log(e.toString());
        }
    }
}
