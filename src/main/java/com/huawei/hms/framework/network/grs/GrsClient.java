/*
 * Resolves a service's address in three steps, stopping at the first non-empty result: the stored
 * server answer while its expiry has not passed, then the package's local config, then a
 * synchronous query to the GRS servers. The shared store and request manager come from the
 * app-wide GrsParams, the local config from the per-package ServiceNameSource. Cached answers are
 * read under the same key ResultListener writes them.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.cache.ResultListener;
import com.huawei.hms.framework.network.grs.config.ServiceNameSource;
import com.huawei.hms.framework.network.grs.params.GrsParams;
import com.huawei.hms.framework.network.grs.request.GrsResponse;

/**
 * Resolves a service's address: from the fresh cache, else the local config, else the GRS servers.
 */
public class GrsClient {
    private static final String TAG = "GrsClient";

    public final Context context;

    public final GrsBaseInfo baseInfo;

    public final GrsParams params;

    public final ServiceNameSource source;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        // The application context also supplies the package name that keys both the cache and the
        // local config.
        this.context = context.getApplicationContext();
        this.baseInfo = baseInfo;
        this.params = GrsParams.getInstance(this.context);
        this.source = ServiceNameSource.init(this.context);
    }

    public String synGetGrsUrl(String serviceName, String key) {
        String cacheKey = ResultListener.key(baseInfo, context);
        String cached = params.a().a(cacheKey, "");
        String expiry = params.a().a(cacheKey + ResultListener.EXPIRY_SUFFIX, "");
        // The cached JSON is used only when the stored expiry is all digits and not yet passed; an
        // empty or non-numeric expiry skips the cache.
        if (!TextUtils.isEmpty(cached) && expiry.matches("[0-9]+")
            && !com.huawei.hms.framework.network.grs.d.e.a(Long.valueOf(expiry))) {
            String url = ServiceUrlReader.readUrl(cached, serviceName, key);
            // A fresh cache entry that lacks this service or key falls through to the local config
            // instead of returning empty.
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        String local = source.config.getServiceValue(context, params, baseInfo, serviceName, key, false);
        if (!TextUtils.isEmpty(local)) {
            return local;
        }
        com.huawei.hms.framework.network.grs.c.b.c reportInfo = new com.huawei.hms.framework.network.grs.c.b.c(baseInfo, context);
        reportInfo.a(serviceName);
        // The query runs synchronously on the calling thread with the report naming this service;
        // a null response leaves url null.
        GrsResponse response = params.b().a(reportInfo, serviceName, params.c());
        String url = response == null ? null : ServiceUrlReader.readUrl(response.i(), serviceName, key);
        Logger.i(TAG, "server answer for " + serviceName + ": " + url);
        // Empty results become null, so callers get null, never "", when all three sources fail.
        return TextUtils.isEmpty(url) ? null : url;
    }
}
