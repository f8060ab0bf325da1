package com.huawei.updatesdk.b.e;

import com.huawei.updatesdk.serverurl.AssetUrlProvider;

/**
 * The strategy that reads the address from the app's assets.
 */
public class c extends AssetUrlProvider implements ServerUrlStrategy {
}
