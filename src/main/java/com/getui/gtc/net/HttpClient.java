/*
 * Sends a config request synchronously on the calling thread, parses the reply as a JSON object of
 * strings, and tells the listener through just one of onError, onMessage or onResponse.
 */
package com.getui.gtc.net;

import static apkmanager.stringen.v1.StringDecoder._se_v1;

import android.content.Context;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.http.client.HttpClientHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a config request with the shared client; the response's JSON object, as a map of
 * strings, is the configuration handed to the listener and returned.
 */
public final class HttpClient {
    public static Map<String, String> execute(Context context, HttpRequest httpRequest) {
        ConfigListener listener = httpRequest.listener;
        String text;
        try {
            Request request = new Request.Builder()
                    .url(httpRequest.url)
                    .method(_se_v1("").intern())
                    .body(RequestBody.create(MediaType.parse(_se_v1("").intern()), httpRequest.body))
                    .tag(context.getPackageName())
                    .build();
            Response response = HttpClientHolder.httpClient.newCall(request).execute();
            // A missing body becomes empty text, which then fails parsing and goes to onMessage.
            text = response.body() == null ? "" : response.body().string();
        } catch (Exception e) {
            // Any failure while building or sending goes to onError and yields null; the listener
            // may be null.
            if (listener != null) {
                listener.onError(e);
            }
            return null;
        }
        Map<String, String> configs = new HashMap<>();
        try {
            // Only top-level keys are copied, each value taken with getString.
            JSONObject json = new JSONObject(text);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                configs.put(key, json.getString(key));
            }
        } catch (Exception e) {
            if (listener != null) {
                // Text that is not a JSON object is handed over raw to onMessage, and null is
                // returned.
                listener.onMessage(text);
            }
            return null;
        }
        if (listener != null) {
            // With fails null, onResponse passes configs to onConfig as both arguments; a reply of
            // {} still gives an empty map and onConfig.
            listener.onResponse(null, configs);
        }
        return configs;
    }
}
