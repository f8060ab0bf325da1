package com.huawei.hms.availableupdate;

/**
 * A string id that a dialog shows; subclasses give the one they know.
 */
public class ResourceIdBase {
    public Object owner;

    public ResourceIdBase(Object owner) {
        this.owner = owner;
    }

    public int getResourceId() {
        return 0;
    }

    public int getTitleResId() {
        return 0;
    }
}
