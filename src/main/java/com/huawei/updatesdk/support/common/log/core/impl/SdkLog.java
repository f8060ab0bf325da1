package com.huawei.updatesdk.support.common.log.core.impl;

import com.huawei.updatesdk.framework.common.log.trace.core.TraceLogger;

/**
 * The trace log under the name the network helpers import.
 */
public class SdkLog extends TraceLogger {
}
