package com.meizu.cloud.pushsdk.network;

import com.meizu.cloud.pushsdk.net.common.HttpMethod;
import com.meizu.cloud.pushsdk.net.common.Request2;

// Entry of the push HTTP client: builders for GET, POST and multipart requests.
public class HttpClient {
    // Nothing to set up: each request opens its own connection.
    public static void init() {
    }

    public static Request2.Builder get(String url) {
        return new Request2.Builder(HttpMethod.GET, url);
    }

    public static Request2.Builder post(String url) {
        return new Request2.Builder(HttpMethod.POST, url);
    }

    public static Request2.Builder multipart(String url) {
        return new Request2.Builder(HttpMethod.MULTIPART, url);
    }
}
