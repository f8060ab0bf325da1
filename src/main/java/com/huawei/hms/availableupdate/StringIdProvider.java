package com.huawei.hms.availableupdate;

/**
 * String ids of a dialog: title and buttons.
 */
public abstract class StringIdProvider {
    public abstract int getTitleId();

    public abstract int getPositiveButtonId();

    public abstract int getNegativeButtonId();
}
