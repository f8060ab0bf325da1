/*
 * Adds fixed fields to each tracked event and passes the event to the receiver. When the client is
 * enabled, it also schedules a base-client flush on the executor.
 */
package com.meizu.cloud.pushsdk.push.core.impl;

import com.meizu.cloud.pushsdk.push.core.PushClient;

import java.util.LinkedHashMap;
import java.util.Map;

// Adds the namespace, app id and configured package to each event and hands it to its receiver.
public class PushClientImpl extends PushClient {

    public PushClientImpl(Builder builder) {
        super(builder);
    }

    @Override
    public void track(Map<String, String> event) {
        // Works on a copy, so the caller's map is untouched. The added keys overwrite any caller
        // keys with the same names.
        Map<String, String> full = new LinkedHashMap<String, String>(event);
        full.put("namespace", namespace);
        full.put("appId", appId);
        // Events get no package key until a config is set.
        if (config != null) {
            full.put("package", config.getPackageName());
        }
        receiver.receive(baseClient, full);
        if (enabled) {
            refresh();
        }
    }

    @Override
    public void refresh() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                baseClient.flush();
            }
        });
    }
}
