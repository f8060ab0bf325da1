/*
 * Holds a required default delegate and returns the override when one is set, otherwise the
 * default; a null default makes the constructor throw a RuntimeException.
 */
package com.meizu.cloud.pushsdk.support;

import apkmanager.stringen.v1.StringDecoder;

public class DelegateHolder<T> {
    private T overrideDelegate;
    private T delegate;

    public DelegateHolder(T defaultDelegate) {
        if (defaultDelegate == null) {
            throw new RuntimeException(StringDecoder._se_v1("").intern());
        } else {
            this.delegate = defaultDelegate;
        }
    }

    public T getDelegate() {
        return this.overrideDelegate != null ? this.overrideDelegate : this.delegate;
    }
}
