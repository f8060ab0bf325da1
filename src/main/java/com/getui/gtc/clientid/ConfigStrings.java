/*
 * Holds two constants decoded from Base64 once, when the class is initialised.
 */
package com.getui.gtc.clientid;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

public final class ConfigStrings {
    /**
     * Malformed Base64 input would throw and fail class initialisation.
     */
    public static final String firstValue = new String(Base64.decode(
            StringDecoder._se_v1("").intern(),
            Base64.DEFAULT));
    public static final String secondValue = new String(Base64.decode(
            StringDecoder._se_v1("").intern(),
            Base64.DEFAULT));
}
