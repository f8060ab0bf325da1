package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.task.exec.model.NetResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to an update query: the versions on offer, read from "list".
 */
public class AppListBean extends NetResponse {
    public final List<AppDetail> list = new ArrayList<>();

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        list.clear();
        JSONArray array = json.getJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            list.add(AppDetail.fromJson(array.getJSONObject(i)));
        }
    }

    /** The first version on offer, null when there is none. */
    public AppDetail getDetail() {
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public String toJson() {
        return "{\"list\":" + list.size() + "}";
    }
}
