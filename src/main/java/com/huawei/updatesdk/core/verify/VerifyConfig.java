package com.huawei.updatesdk.core.verify;

import java.util.ArrayList;
import java.util.List;

/**
 * A trusted market app: its package and the SHA-256 fingerprints of its signing certificates.
 */
public class VerifyConfig {
    public final String appId;

    public final List<String> keys;

    public VerifyConfig(String appId, List<String> keys) {
        this.appId = appId;
        this.keys = keys == null ? new ArrayList<String>() : keys;
    }

    public String getAppId() {
        return appId;
    }

    public List<String> getKeys() {
        return keys;
    }
}
