package com.huawei.hms.framework.network.grs.handler;

/**
 * The request's value store under the name the query task uses.
 */
public interface RequestSigner extends com.huawei.hms.framework.network.grs.security.RequestSigner {
}
