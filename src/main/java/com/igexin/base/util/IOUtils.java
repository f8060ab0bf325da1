package com.igexin.base.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.util.zip.GZIPOutputStream;

public final class IOUtils {
    // closes quietly; the gtc helper does the work
    public static void close(Closeable closeable) {
        com.getui.gtc.base.util.io.IOUtils.safeClose(closeable);
    }

    // GZIP-compresses the bytes; null when that fails
    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.finish();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            close(gzip);
        }
    }
}
