package com.meizu.cloud.pushsdk.push.core.impl;

import com.meizu.cloud.pushsdk.push.core.PushClient;

import java.util.LinkedHashMap;
import java.util.Map;

// Adds the namespace, app id and configured package to each event and hands it to the base client.
public class PushClientImpl extends PushClient {

    public PushClientImpl(Builder builder) {
        super(builder);
    }

    @Override
    public void track(Map<String, String> event) {
        Map<String, String> full = new LinkedHashMap<String, String>(event);
        full.put("namespace", namespace);
        full.put("appId", appId);
        if (config != null) {
            full.put("package", config.getPackageName());
        }
        baseClient.add(full);
        if (enabled) {
            baseClient.flush();
        }
    }

    @Override
    public void refresh() {
        baseClient.flush();
    }
}
