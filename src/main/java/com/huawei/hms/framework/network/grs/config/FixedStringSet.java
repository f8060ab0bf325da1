/*
 * Builds a HashSet of fixed tokens at construction. CountryResolver wraps it read-only as the tag
 * keys it accepts.
 */
package com.huawei.hms.framework.network.grs.config;

import apkmanager.stringen.v1.H9f1e9d89;

import java.util.HashSet;

final class FixedStringSet extends HashSet<String> {

    public FixedStringSet(int cap) {
        super(cap);

        add(H9f1e9d89._se_v1("").intern());
        add(H9f1e9d89._se_v1("").intern());
        add(H9f1e9d89._se_v1("").intern());
        add(H9f1e9d89._se_v1("").intern());

    }
}
