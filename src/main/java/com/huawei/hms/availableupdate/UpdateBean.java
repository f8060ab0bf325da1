package com.huawei.hms.availableupdate;

import java.io.Serializable;

/**
 * What to update: the package, the version it needs and whether to ask the user first.
 */
public class UpdateBean implements Serializable {
    public String packageName;

    public int versionCode;

    public String message;

    public boolean needConfirm;

    public boolean isNeedConfirm() {
        return needConfirm;
    }
}
