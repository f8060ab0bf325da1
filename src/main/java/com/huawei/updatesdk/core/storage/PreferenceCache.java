package com.huawei.updatesdk.core.storage;

import com.huawei.updatesdk.b.b.a;

/**
 * The update SDK's preferences under the name some files import; one instance for all names.
 */
public class PreferenceCache extends a {
    public static a getInstance() {
        return d();
    }
}
