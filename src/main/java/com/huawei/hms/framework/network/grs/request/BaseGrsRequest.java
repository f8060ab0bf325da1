/*
 * Carries what one asynchronous GRS query needs in order to report back: target address, index,
 * callback, context, service name, caller parameters and the value store. onSuccess passes the
 * response to the callback when one is set; onFailure only logs.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.security.RequestSigner;

/**
 * One GRS request: address, index, callback, service and the store that gives a POST its body.
 */
public class BaseGrsRequest {
    public final String url;

    public final int index;

    public final GrsCallback callback;

    public final Context context;

    public final String serviceName;

    public final GrsBaseInfo grsBaseInfo;

    public final RequestSigner requestSigner;

    public BaseGrsRequest(String url, int index, GrsCallback callback, Context context, String serviceName,
        GrsBaseInfo grsBaseInfo, RequestSigner requestSigner) {
        this.url = url;
        this.index = index;
        this.callback = callback;
        this.context = context;
        this.serviceName = serviceName;
        this.grsBaseInfo = grsBaseInfo;
        this.requestSigner = requestSigner;
    }

    public String getUrl() {
        return url;
    }

    public Context getContext() {
        return context;
    }

    public String getServiceName() {
        return serviceName;
    }

    public GrsBaseInfo getGrsBaseInfo() {
        return grsBaseInfo;
    }

    public GrsCallback getCallback() {
        return callback;
    }

    public RequestSigner getRequestSigner() {
        return requestSigner;
    }

    /** An asynchronous query ended with a response: the callback gets it. */
    public void onSuccess(GrsResponse response) {
        // A request built without a callback drops the response without notice.
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    /** An asynchronous query ended without a response. */
    public void onFailure() {
        // No callback is told of the failure; only a warning naming the service is logged.
        Logger.w("BaseGrsRequest", "no response for " + serviceName);
    }
}
