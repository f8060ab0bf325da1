/*
 * Copies a stream into a byte array 2048 bytes at a time until read returns -1; a null stream
 * gives an empty array. The stream is not closed here and stays the caller's to close.
 */
package com.meizu.cloud.pushsdk.net.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Reads a body stream to its end.
public class BodyReader {
    private final InputStream in;

    private BodyReader(InputStream in) {
        this.in = in;
    }

    public static BodyReader read(InputStream in) {
        return new BodyReader(in);
    }

    public byte[] readBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[2048];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return out.toByteArray();
    }
}
