package com.igexin.sdk;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.relay.RemoteLogger;

// The app-facing entry of the push SDK.
public class PushManager {
    // the SDK's version, hidden like the SDK's other strings
    public static final String SDK_VERSION = StringDecoder._se_v1("").intern();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return Holder.INSTANCE;
    }

    public String getVersion(Context context) {
        return SDK_VERSION;
    }

    // the app's logger: the push service's log lines are relayed to it
    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        RemoteLogger.getInstance().init(context, logger);
    }

    private static final class Holder {
        private static final PushManager INSTANCE = new PushManager();
    }
}
