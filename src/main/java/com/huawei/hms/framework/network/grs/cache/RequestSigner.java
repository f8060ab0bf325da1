package com.huawei.hms.framework.network.grs.cache;

/**
 * The request's value store under the name the request manager uses.
 */
public interface RequestSigner extends com.huawei.hms.framework.network.grs.handler.RequestSigner {
}
