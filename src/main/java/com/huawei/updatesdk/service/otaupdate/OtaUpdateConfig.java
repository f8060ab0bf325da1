package com.huawei.updatesdk.service.otaupdate;

/**
 * The update settings under their readable name; one instance for both names.
 */
public class OtaUpdateConfig extends f {
    public static f getInstance() {
        return e();
    }
}
