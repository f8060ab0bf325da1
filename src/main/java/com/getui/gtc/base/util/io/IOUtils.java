package com.getui.gtc.base.util.io;

import android.util.Base64;

import java.io.Closeable;

public final class IOUtils {
    // closes quietly; null is ignored
    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    // Base64 with the given android.util.Base64 flags
    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }
}
