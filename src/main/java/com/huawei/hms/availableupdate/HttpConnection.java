package com.huawei.hms.availableupdate;

/**
 * The HTTPS downloader under the name the update downloader uses.
 */
public class HttpConnection extends HttpsDownloader implements HttpClient {
}
