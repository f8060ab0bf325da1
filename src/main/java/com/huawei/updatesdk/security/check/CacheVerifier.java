/*
 * Checks whether a value read through CipherUtil matches an expected decoded string. The value
 * read is kept in a static field, so a later call finds the match without reading again.
 */
package com.huawei.updatesdk.security.check;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.log.UpdateLog;

public class CacheVerifier {
    private static String cachedHash = "";

    public static boolean verify() {
        if (StringDecoder._se_v1("").intern().equals(cachedHash)) {
            return true;
        }
        cachedHash = CipherUtil.get(StringDecoder._se_v1("").intern(), "");
        UpdateLog.logInfo(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + cachedHash);
        // An empty read gives false without comparing.
        if (!TextUtils.isEmpty(cachedHash)) {
            return StringDecoder._se_v1("").intern().equals(cachedHash);
        }
        return false;
    }
}
