/*
 * Holds the app-wide GRS state as a lazily created singleton: a shared-preferences store named
 * "grs_store" and a request manager whose listener writes server answers into that same store. a()
 * and c() return the same store, so cached answers and request values share one preferences file.
 */
package com.huawei.hms.framework.network.grs.params;

import android.content.Context;

import com.huawei.hms.framework.network.grs.a.a;
import com.huawei.hms.framework.network.grs.a.b;
import com.huawei.hms.framework.network.grs.a.PreferenceStore;
import com.huawei.hms.framework.network.grs.cache.ResultListener;

/**
 * The app's GRS store and request manager; answers of the servers go into the store.
 */
public class GrsParams extends a {
    public static volatile GrsParams instance;

    public final PreferenceStore store;

    public final b manager = new b();

    public GrsParams(Context context) {
        store = new PreferenceStore(context, "grs_store");
        // The listener must be set here, before any query runs, or server answers would not reach
        // the cache that GrsClient reads.
        manager.setListener(new ResultListener(store));
    }

    public static synchronized GrsParams getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used; later calls return the existing instance
            // whatever context they pass.
            instance = new GrsParams(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public PreferenceStore a() {
        return store;
    }

    @Override
    public b b() {
        return manager;
    }

    @Override
    public PreferenceStore c() {
        return store;
    }
}
