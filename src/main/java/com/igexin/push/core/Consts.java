package com.igexin.push.core;

import com.igexin.sdk.PushManager;

// Constants of the core.
public final class Consts {
    // the SDK's own push service; an app may run a subclass of its own instead
    public static final String DEFAULT_SERVICE_CLASS = PushManager.class.getPackage().getName() + ".PushService";
}
