package com.huawei.updatesdk.framework.core.log.trace.impl;

/**
 * The trace log under the name some update SDK files import.
 */
public class TraceLogger extends com.huawei.updatesdk.framework.common.log.trace.core.TraceLogger {
}
