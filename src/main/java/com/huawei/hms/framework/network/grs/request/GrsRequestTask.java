/*
 * Picks the Callable that performs one request. The signer is kept in its own field as well as
 * being passed to the base class. getCallable reads that field to decide between a GetRequestTask
 * and a PostRequestTask.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.handler.RequestSigner;

import java.util.concurrent.Callable;

/**
 * Chooses the request: a GET without a value store, a POST of the store's names with one.
 */
public class GrsRequestTask extends BaseGrsRequest {
    public final RequestSigner signer;

    public GrsRequestTask(String url, int index, GrsCallback callback, Context context, String serviceName,
        GrsBaseInfo grsBaseInfo, RequestSigner signer) {
        super(url, index, callback, context, serviceName, grsBaseInfo, signer);
        this.signer = signer;
    }

    public Callable<GrsResponse> getCallable() {
        // A null signer is the only case that yields GetRequestTask, which is built without a
        // signer.
        if (signer == null) {
            return new GetRequestTask(url, index, callback, context, serviceName, grsBaseInfo);
        }
        return new PostRequestTask(url, index, callback, context, serviceName, grsBaseInfo, signer);
    }
}
