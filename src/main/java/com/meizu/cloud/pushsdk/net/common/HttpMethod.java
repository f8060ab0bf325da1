package com.meizu.cloud.pushsdk.net.common;

// How a request is sent.
public enum HttpMethod {
    GET,
    POST,
    MULTIPART,
    DOWNLOAD
}
