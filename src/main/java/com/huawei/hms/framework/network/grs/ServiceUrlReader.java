/*
 * Pulls one address from JSON shaped {service: {key: url}}, returning "" rather than null when the
 * text is empty, is not valid JSON, or lacks the service or key.
 */
package com.huawei.hms.framework.network.grs;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one address out of a services JSON {service: {key: url}}.
 */
public class ServiceUrlReader {
    public static String readUrl(String servicesJson, String serviceName, String key) {
        if (TextUtils.isEmpty(servicesJson)) {
            return "";
        }
        try {
            JSONObject service = new JSONObject(servicesJson).optJSONObject(serviceName);
            return service == null ? "" : service.optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }
}
