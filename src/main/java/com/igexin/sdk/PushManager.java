package com.igexin.sdk;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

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

    private static final class Holder {
        private static final PushManager INSTANCE = new PushManager();
    }
}
