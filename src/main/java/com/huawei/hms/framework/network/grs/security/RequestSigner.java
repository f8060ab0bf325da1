package com.huawei.hms.framework.network.grs.security;

/**
 * Gives the stored values that a POST request sends.
 */
public interface RequestSigner {
    String getString(String key, String defValue);
}
