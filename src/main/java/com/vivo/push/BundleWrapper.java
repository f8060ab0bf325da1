/*
 * Wraps a Bundle, never null, with typed put and get calls that go straight to it. getBundle
 * returns that same instance, so changes made through the wrapper or through the returned bundle
 * are shared.
 */
package com.vivo.push;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

// A command's fields in a Bundle: what serialize writes and deserialize reads.
public class BundleWrapper {
    protected final Bundle bundle;

    public BundleWrapper(Bundle bundle) {
        // A null bundle is swapped for an empty one, so the get calls give null or their defaults
        // instead of failing.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public final Bundle getBundle() {
        return this.bundle;
    }

    public final void putString(String key, String value) {
        this.bundle.putString(key, value);
    }

    public final void putInt(String key, int value) {
        this.bundle.putInt(key, value);
    }

    public final void putLong(String key, long value) {
        this.bundle.putLong(key, value);
    }

    public final void putBoolean(String key, boolean value) {
        this.bundle.putBoolean(key, value);
    }

    public final void putStringArrayList(String key, ArrayList<String> value) {
        this.bundle.putStringArrayList(key, value);
    }

    /**
     * Null when the key is absent.
     */
    public final String getString(String key) {
        return this.bundle.getString(key);
    }

    /**
     * The default is returned when the key is absent or holds a value of another type.
     */
    public final int getInt(String key, int defaultValue) {
        return this.bundle.getInt(key, defaultValue);
    }

    public final long getLong(String key, long defaultValue) {
        return this.bundle.getLong(key, defaultValue);
    }

    /**
     * False when the key is absent.
     */
    public final boolean getBoolean(String key) {
        return this.bundle.getBoolean(key);
    }

    public final ArrayList<String> getStringArrayList(String key) {
        return this.bundle.getStringArrayList(key);
    }

    public final Serializable getSerializable(String key) {
        return this.bundle.getSerializable(key);
    }

    public final byte[] getByteArray(String key) {
        return this.bundle.getByteArray(key);
    }
}
