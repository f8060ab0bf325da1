package com.huawei.hms.framework.network.grs;

/**
 * App-wide GRS settings: the asset name of the app's local config.
 */
public class GrsApp {
    public static final GrsApp INSTANCE = new GrsApp();

    public volatile String appConfigName;

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getAppConfigName() {
        return appConfigName;
    }

    public void setAppConfigName(String appConfigName) {
        this.appConfigName = appConfigName;
    }
}
