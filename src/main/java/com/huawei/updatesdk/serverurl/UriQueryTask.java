package com.huawei.updatesdk.serverurl;

import com.huawei.updatesdk.b.e.d;

/**
 * The service-country query of the market's provider under its readable name.
 */
public class UriQueryTask extends d {
    public UriQueryTask(String url, String cacheKey) {
        super(url, cacheKey);
    }
}
