package com.huawei.updatesdk.framework.task.exec.model;

/**
 * The update request under the name the request task uses.
 */
public abstract class NetRequest extends com.huawei.updatesdk.framework.task.exec.bean.NetRequest {
}
