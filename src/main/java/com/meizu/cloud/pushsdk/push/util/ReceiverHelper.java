package com.meizu.cloud.pushsdk.push.util;

// Where a push client's events go: DEFAULT hands them to its base client.
public enum ReceiverHelper {
    DEFAULT
}
