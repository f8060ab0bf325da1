package com.igexin.push.config;

import apkmanager.stringen.v1.StringDecoder;

// Settings of the SDK that the server's config may change.
public final class SdkConfig {
    public static final String LOG_TAG = StringDecoder._se_v1("").intern();
    // the largest request body sent, in KB
    public static int MAX_PAYLOAD_KEEP = 100;
    // whether run records are written
    public static boolean recordEnabled = true;
}
