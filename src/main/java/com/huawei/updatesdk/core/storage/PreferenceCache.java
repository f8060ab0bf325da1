package com.huawei.updatesdk.core.storage;

/**
 * The update SDK's preferences under the name some files import.
 */
public class PreferenceCache extends com.huawei.updatesdk.b.b.a {
    public static final PreferenceCache PREFS = new PreferenceCache();

    public static PreferenceCache getInstance() {
        return PREFS;
    }
}
