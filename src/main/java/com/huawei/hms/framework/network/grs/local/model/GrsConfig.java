package com.huawei.hms.framework.network.grs.local.model;

/**
 * The config root as the local config parser creates it.
 */
public class GrsConfig extends AppConfig {
}
