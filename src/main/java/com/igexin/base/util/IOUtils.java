package com.igexin.base.util;

import java.io.Closeable;

public final class IOUtils {
    // closes quietly; the gtc helper does the work
    public static void close(Closeable closeable) {
        com.getui.gtc.base.util.io.IOUtils.safeClose(closeable);
    }
}
