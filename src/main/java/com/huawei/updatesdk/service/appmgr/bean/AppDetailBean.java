package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.task.exec.model.NetResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a detail query: one app version.
 */
public class AppDetailBean extends NetResponse {
    public AppDetail detail;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        detail = AppDetail.fromJson(json);
    }
}
