package com.meizu.cloud.pushsdk.network;

import com.meizu.cloud.pushsdk.net.common.HttpMethod;
import com.meizu.cloud.pushsdk.net.common.Request;

// Entry of the push HTTP client: builders for GET, POST and multipart requests.
public class HttpClient {
    // Nothing to set up: each request opens its own connection.
    public static void init() {
    }

    public static Request.Builder get(String url) {
        return new Request.Builder(HttpMethod.GET, url);
    }

    public static Request.Builder post(String url) {
        return new Request.Builder(HttpMethod.POST, url);
    }

    public static Request.Builder multipart(String url) {
        return new Request.Builder(HttpMethod.MULTIPART, url);
    }
}
