package com.igexin.push.config;

import apkmanager.stringen.v1.StringDecoder;

// Names shared by the config classes.
public final class ConfigConstants {
    public static final String TAG_PREFIX = StringDecoder._se_v1("").intern();
}
