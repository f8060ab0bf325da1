package com.igexin.base.codec;

import com.igexin.base.util.IOUtils;

// Encodes a request body for upload: GZIP-compressed.
public final class PayloadCodec {

    // the compressed body; the body as it is when compression fails
    public static byte[] encode(byte[] data) {
        byte[] compressed = IOUtils.compress(data);
        return compressed == null ? data : compressed;
    }
}
