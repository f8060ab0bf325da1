/*
 * Builds one offered version from a server JSON object field by field, without validating
 * anything.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import org.json.JSONObject;

/**
 * An app version the server offers: package, version, download address, size and SHA-256.
 */
public class AppDetail {
    public String packageName;

    public int versionCode;

    public String url;

    public long size;

    public String sha256;

    /**
     * Missing keys give "" for strings and 0 for numbers rather than an exception, so a zero size
     * or an empty sha256 means the server left it out.
     */
    public static AppDetail fromJson(JSONObject json) {
        AppDetail detail = new AppDetail();
        detail.packageName = json.optString("package");
        detail.versionCode = json.optInt("versionCode");
        detail.url = json.optString("url");
        detail.size = json.optLong("size");
        detail.sha256 = json.optString("sha256");
        return detail;
    }

    public String getUrl() {
        return url;
    }
}
