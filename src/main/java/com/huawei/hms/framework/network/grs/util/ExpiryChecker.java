/*
 * Compares an absolute expiry time in milliseconds with System.currentTimeMillis, and a null
 * expiry always counts as expired. isExpiredWithin adds a margin, so an entry also counts as
 * expired if it will lapse within cacheInsurance milliseconds.
 */
package com.huawei.hms.framework.network.grs.util;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.framework.common.Logger;

/**
 * Checks expiry timestamps against the current time.
 */
public class ExpiryChecker {
    private static final String logTag = "";

    public static boolean isExpired(Long expired) {
        if (expired == null) {
            Logger.v(logTag, H9f1e9d89._se_v1("").intern());
            return true;
        }
        try {
            long now = System.currentTimeMillis();
            // An expiry exactly equal to now still counts as not expired.
            if ((expired - now) >= 0) {
                Logger.v(logTag, H9f1e9d89._se_v1("").intern());
                return false;
            } else {
                Logger.v(logTag, H9f1e9d89._se_v1("").intern());
                return true;
            }
        } catch (NumberFormatException e) {
            Logger.v(logTag, H9f1e9d89._se_v1("").intern());
            return true;
        }
    }


    public static boolean isExpiredWithin(Long expired, long cacheInsurance) {
        if (expired == null) {
            Logger.v(logTag, H9f1e9d89._se_v1("").intern());
            return true;
        }
        try {
            long now = System.currentTimeMillis();

            // With expiry at now+5000 and cacheInsurance 10000 the difference is -5000, so this
            // returns true; with cacheInsurance 0 it behaves like isExpired.
            if ((expired - (now + cacheInsurance)) >= 0) {
                Logger.v(logTag, H9f1e9d89._se_v1("").intern());
                return false;
            } else {
                return true;
            }
        } catch (NumberFormatException e) {
            Logger.v(logTag, H9f1e9d89._se_v1("").intern());
            return true;
        }
    }
}
