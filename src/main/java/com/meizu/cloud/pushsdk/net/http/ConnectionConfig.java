package com.meizu.cloud.pushsdk.net.http;

// Connection settings handed to a client; none set means the HTTP client's defaults.
public class ConnectionConfig {
}
