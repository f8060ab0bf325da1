package com.huawei.hms.framework.network.grs.d;

import com.huawei.hms.framework.network.grs.util.ExpiryChecker;

/**
 * The expiry check under its short name.
 */
public class e extends ExpiryChecker {
    public static boolean a(Long expiry) {
        return isExpired(expiry);
    }
}
