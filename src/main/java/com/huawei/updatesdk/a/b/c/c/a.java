package com.huawei.updatesdk.a.b.c.c;

import com.huawei.updatesdk.framework.task.exec.model.ResponseListener;

/**
 * A request's listener under its short name.
 */
public interface a extends ResponseListener {
}
