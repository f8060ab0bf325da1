/*
 * Holds the status code and reply text of one exchange made by HttpClient. toString renders both
 * fields as a JSON object after a fixed prefix for log output.
 */
package com.meizu.cloud.pushsdk.crypto;

import apkmanager.stringen.v1.H9f1e9d89;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {
    private final String body;
    private final int statusCode;

    /**
     * The body may be null when no reply text was read.
     */
    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    @Override
    public String toString() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(H9f1e9d89._se_v1("").intern(), this.statusCode);
            // With a null body, JSONObject.put removes the key, so the rendered JSON then carries
            // only the status code.
            jSONObject.put(H9f1e9d89._se_v1("").intern(), this.body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return H9f1e9d89._se_v1("").intern() + jSONObject.toString();
    }
}
