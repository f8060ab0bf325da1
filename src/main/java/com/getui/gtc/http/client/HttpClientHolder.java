/*
 * Builds the single GtHttpClient used by the other request classes. It has a logging interceptor
 * and an interceptor that refuses to proceed when NetworkUtil reports no network.
 */
package com.getui.gtc.http.client;

import apkmanager.stringen.v1.H9f1e9d89;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.LoggerInterceptor;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.util.NetworkUtil;
import com.getui.gtc.log.LogHelper;

import java.io.IOException;

public final class HttpClientHolder {

    public static GtHttpClient httpClient = new GtHttpClient.Builder()
            .addInterceptor(new LoggerInterceptor(LogHelper.LoggerHolder.getInstance().logger))
            .addInterceptor(new Interceptor() {
                @Override
                public final Response intercept(Chain chain) throws IOException {
                    if (!NetworkUtil.isNetWorkAvailable(GtcProvider.context())) {
                        // IllegalStateException is unchecked and not an IOException, so callers
                        // that switch servers only on IOException rethrow it instead.
                        throw new IllegalStateException(H9f1e9d89._se_v1("").intern());
                    }
                    return chain.proceed(chain.request());
                }
            })
            .build();
}
