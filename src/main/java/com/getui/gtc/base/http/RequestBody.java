/*
 * Request body as raw bytes with an optional media type; create encodes a string as UTF-8.
 */
package com.getui.gtc.base.http;

import java.nio.charset.StandardCharsets;

public final class RequestBody {
    /**
     * When this is null, connect sends no Content-Type header.
     */
    public final MediaType contentType;
    public final byte[] bytes;

    public RequestBody(MediaType contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public static RequestBody create(MediaType contentType, String content) {
        return new RequestBody(contentType, content.getBytes(StandardCharsets.UTF_8));
    }
}
