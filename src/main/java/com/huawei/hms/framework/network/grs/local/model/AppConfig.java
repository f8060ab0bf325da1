package com.huawei.hms.framework.network.grs.local.model;

/**
 * The config root read for its app name.
 */
public class AppConfig extends a {
    public String getAppName() {
        return name;
    }
}
