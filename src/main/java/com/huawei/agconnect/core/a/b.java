/*
 * Subclass of ModuleLoader that only forwards: the constructor passes the context up, and b()
 * returns collectComponents()'s list unchanged.
 */
package com.huawei.agconnect.core.a;

import android.content.Context;

import com.huawei.agconnect.core.loader.ModuleLoader;

import java.util.List;

import unnamed.ServiceComponent;

/**
 * The module loader under its short name.
 */
public class b extends ModuleLoader {
    public b(Context context) {
        super(context);
    }

    public List<ServiceComponent> b() {
        return collectComponents();
    }
}
