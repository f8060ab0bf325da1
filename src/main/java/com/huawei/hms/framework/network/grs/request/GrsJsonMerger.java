/*
 * Merges two JSON documents that each hold a string array under the same key into one document
 * with the union of their entries, or returns the input unchanged when both strings are identical.
 */
package com.huawei.hms.framework.network.grs.request;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsJsonMerger {
    public static String mergeJson(String json1, String json2) throws JSONException {
        // Identical strings skip parsing entirely, so such a document is returned as is even if it
        // lacks the array key.
        if (!json1.equals(json2)) {
            return mergeJsonArrays(json1, json2);
        }
        return json1;
    }

    private static String mergeJsonArrays(String json1, String json2) throws JSONException {
        // A HashSet drops duplicates and loses order: merging arrays a,b and b,c yields a, b and c
        // in hash order.
        Set<String> resultSet = new HashSet();
        String key1 = StringDecoder._se_v1("" ).intern();
        if (!TextUtils.isEmpty(json1)) {
            JSONArray ja = new JSONObject(json1).getJSONArray(key1);
            for (int i = 0; i < ja.length(); i++) {
                resultSet.add(ja.getString(i));
            }
        }
        if (!TextUtils.isEmpty(json2)) {
            JSONArray ja = new JSONObject(json2).getJSONArray(key1);
            for (int i = 0; i < ja.length(); i++) {
                resultSet.add(ja.getString(i));
            }
        }
        // Empty inputs and empty arrays leave the set empty, and the result is then an empty
        // string rather than a JSON object.
        if (resultSet.isEmpty()) {
            return "";
        }
        JSONObject result = new JSONObject();
        JSONArray resultArray = new JSONArray();
        for (String str : resultSet) {
            resultArray.put(str);
        }
        result.put(key1, resultArray);
        return result.toString();
    }
}
