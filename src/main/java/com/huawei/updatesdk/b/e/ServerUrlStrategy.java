package com.huawei.updatesdk.b.e;

import android.content.Context;

import java.util.List;

/**
 * A strategy that gives the update server's address.
 */
public interface ServerUrlStrategy {
    void setCachedUrl(String url);

    boolean isLocalOnly();

    void prepareUrl(List<String> packageNames);

    void refreshUrl();

    String getCountryCode();

    String getUrl(Context context);

    String getDefaultUrl(Context context);
}
