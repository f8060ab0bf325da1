package com.meizu.cloud.pushsdk.push.util;

import com.meizu.cloud.pushsdk.push.client.BaseClient;

import java.util.Map;

// Where a push client's events go: DEFAULT hands them to its base client.
public enum ReceiverHelper {
    DEFAULT;

    public void receive(BaseClient client, Map<String, String> event) {
        client.add(event);
    }
}
