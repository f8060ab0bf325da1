/*
 * Gives ResourceIdBase a title id looked up by resource name on each call, passing null to the
 * parent constructor.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

/**
 * Default Title Dialog
 */
public class DefaultTitleDialog extends ResourceIdBase {

    public DefaultTitleDialog() {
        super(null);
    }

    @Override
    public int getTitleResId() {
        return ResourceLoaderUtil.getStringId(StringDecoder._se_v1("").intern());
    }
}
