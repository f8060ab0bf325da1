package com.huawei.updatesdk.framework.task.app;

/**
 * The update SDK's application context under the name some files import.
 */
public class AppContext extends com.huawei.updatesdk.framework.task.context.AppContextBase {
    public static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }
}
