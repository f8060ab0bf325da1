package com.huawei.hms.framework.network.grs.request;

/**
 * Receives the response of each GRS request.
 */
public interface GrsCallback {
    void onResult(GrsResponse response);

    default void onResponse(GrsResponse response) {
        onResult(response);
    }
}
