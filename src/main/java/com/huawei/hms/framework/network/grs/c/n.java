package com.huawei.hms.framework.network.grs.c;

import com.huawei.hms.framework.network.grs.request.GrsJsonMerger;

import org.json.JSONException;

/**
 * The JSON merge under its short name.
 */
public class n extends GrsJsonMerger {
    public static String a(String first, String second) throws JSONException {
        return mergeJson(first, second);
    }
}
