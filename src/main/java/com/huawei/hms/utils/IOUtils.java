/*
 * Closes a Closeable and swallows any IOException; a null argument is skipped, so callers can pass
 * a stream that was never opened.
 */
package com.huawei.hms.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
