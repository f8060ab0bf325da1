package com.huawei.updatesdk.framework.task.exec.bean;

import org.json.JSONObject;

/**
 * A request to the update server: its method and JSON parameters, posted to the server address set for all requests.
 */
public abstract class NetRequest {
    public static volatile String serverUrl;

    public final JSONObject params = new JSONObject();

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public abstract String getMethod();

    public String getBody() {
        return params.toString();
    }

    public String getUrl() {
        return serverUrl;
    }
}
