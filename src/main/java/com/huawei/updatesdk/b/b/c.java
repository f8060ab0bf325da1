package com.huawei.updatesdk.b.b;

import com.huawei.updatesdk.framework.task.exec.model.NetRequest;

/**
 * The update request under its short name.
 */
public abstract class c extends NetRequest {
}
