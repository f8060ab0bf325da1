/*
 * Collects service names for a report and turns them into a JSON object holding one array. Callers
 * add names with addName, and toJson then writes out those names. When no names were added, toJson
 * falls back to the service names that ServiceNameSource gives for the context's package name and
 * the GRS base info. Both builders return an empty string when the JSON put fails, and the
 * fallback builder also returns one when its source set is empty.
 */
package com.huawei.hms.framework.network.grs.report;

import android.content.Context;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.config.ServiceNameSource;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportInfo {
    private GrsBaseInfo grsBaseInfo;

    private Context context;

    /**
     * A HashSet, so duplicate names collapse and array order is not insertion order; getNames
     * hands out this same live set, not a copy.
     */
    private Set<String> names = new HashSet<>();

    public ReportInfo(GrsBaseInfo grsBaseInfo, Context context) {
        this.grsBaseInfo = grsBaseInfo;
        this.context = context;
    }

    private String buildJsonFromSource() {
        Set<String> serviceNameList =
                ServiceNameSource.getInstance(this.context.getPackageName(), grsBaseInfo).getServiceNames();
        // An empty source set gives an empty string rather than a JSON object with an empty array.
        if (serviceNameList.isEmpty()) {
            return "";
        }

        JSONObject serviceList = new JSONObject();
        JSONArray checkArray = new JSONArray();
        for (String singleName : serviceNameList) {
            checkArray.put(singleName);
        }

        try {
            serviceList.put(H9f1e9d89._se_v1("").intern(), checkArray);
        } catch (JSONException originE) {
            return "";
        }
        Logger.i(H9f1e9d89._se_v1("").intern(),
                H9f1e9d89._se_v1("").intern(), serviceList.toString());
        return serviceList.toString();
    }

    private String buildJsonFromNames() {
        Logger.v(H9f1e9d89._se_v1("").intern(),
                H9f1e9d89._se_v1("").intern());
        JSONObject serviceList = new JSONObject();
        JSONArray checkArray = new JSONArray();
        for (String singleName : names) {
            checkArray.put(singleName);
        }

        try {
            serviceList.put(H9f1e9d89._se_v1("").intern(), checkArray);
        } catch (JSONException originE) {
            return "";
        }
        Logger.v(H9f1e9d89._se_v1("").intern(),
                H9f1e9d89._se_v1("").intern(), serviceList.toString());
        return serviceList.toString();
    }

    public Context getContext() {
        return context;
    }

    public void addName(String name) {
        names.add(name);
    }

    public GrsBaseInfo getGrsBaseInfo() {
        return grsBaseInfo;
    }

    /**
     * Chosen by size alone: adding even one name switches output entirely from the source list to
     * the added names, with no merging of the two.
     */
    public String toJson() {
        if (names.size() == 0) {
            return buildJsonFromSource();
        } else {
            return buildJsonFromNames();
        }
    }

    public Set<String> getNames() {
        return names;
    }
}
