package com.huawei.updatesdk.framework.task.exec.bean;

/**
 * A request's listener under the name the update dispatcher implements.
 */
public interface ResponseListener extends com.huawei.updatesdk.a.b.c.c.a {
}
