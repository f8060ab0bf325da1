package com.huawei.updatesdk.framework.task.context;

import com.huawei.updatesdk.a.b.a.a;

/**
 * The update SDK's application context under the name some files import; one instance for all names.
 */
public class AppContext extends a {
    public static a getInstance() {
        return c();
    }
}
