package com.huawei.updatesdk.b.e;

import com.huawei.updatesdk.serverurl.ServiceVerifyUrlProvider;

/**
 * The strategy that finds a verified market app first.
 */
public class b extends ServiceVerifyUrlProvider implements ServerUrlStrategy {
}
