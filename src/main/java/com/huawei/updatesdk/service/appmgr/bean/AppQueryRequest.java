package com.huawei.updatesdk.service.appmgr.bean;

import android.content.Context;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.b.b.c;

import org.json.JSONException;

/**
 * Asks the update server for the app's newer versions, for a country when one is given.
 */
public class AppQueryRequest extends c {
    /** The server method of the query: one of the hidden names that the task factory maps to its response class. */
    public static final String METHOD = StringDecoder._se_v1("").intern();

    public AppQueryRequest(String country) {
        Context context = com.huawei.updatesdk.a.b.a.a.c().a();
        try {
            params.put("country", country);
            if (context != null) {
                params.put("package", context.getPackageName());
                params.put("versionCode", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            }
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            // the query goes without the fields it could not read
        }
    }

    @Override
    public String getMethod() {
        return METHOD;
    }
}
