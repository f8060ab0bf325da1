/*
 * Overrides StringIdProvider to give the dialog title and positive and negative button labels as
 * string resource ids, each looked up by name through ResourceLoaderUtil on every call.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class AltStringIdProvider extends StringIdProvider {
    @Override
    public int getTitleId() {
        return ResourceLoaderUtil.getStringId(H9f1e9d89._se_v1("").intern());
    }

    @Override
    public int getPositiveButtonId() {
        return ResourceLoaderUtil.getStringId(H9f1e9d89._se_v1("").intern());
    }

    @Override
    public int getNegativeButtonId() {
        return ResourceLoaderUtil.getStringId(H9f1e9d89._se_v1("").intern());
    }
}
