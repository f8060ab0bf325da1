package com.huawei.updatesdk.core.verify;

/**
 * The trusted market app that the app sets; none until it does.
 */
public class VerifyConfigFactory {
    public static volatile VerifyConfig config = new VerifyConfig(null, null);

    public static VerifyConfig getConfig() {
        return config;
    }

    public static void setConfig(VerifyConfig verifyConfig) {
        config = verifyConfig;
    }
}
