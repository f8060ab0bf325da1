package com.vivo.push;

import android.os.Bundle;

import java.io.Serializable;

// The same bundle under its second name, with the put forms of the other commands.
public final class DataBundle extends BundleWrapper {
    public DataBundle(Bundle bundle) {
        super(bundle);
    }

    public final void put(String key, String value) {
        putString(key, value);
    }

    public final void put(String key, int value) {
        putInt(key, value);
    }

    public final void put(String key, long value) {
        putLong(key, value);
    }

    public final void put(String key, Serializable value) {
        this.bundle.putSerializable(key, value);
    }

    public final void put(String key, byte[] value) {
        this.bundle.putByteArray(key, value);
    }
}
