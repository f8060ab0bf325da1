package com.huawei.updatesdk.service.otaupdate;

/**
 * The update settings under their readable name.
 */
public class OtaUpdateConfig extends f {
    public static final OtaUpdateConfig CONFIG = new OtaUpdateConfig();

    public static OtaUpdateConfig getInstance() {
        return CONFIG;
    }
}
