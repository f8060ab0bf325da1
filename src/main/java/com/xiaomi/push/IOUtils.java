package com.xiaomi.push;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

// File helpers.
public class IOUtils {
    // Closes quietly.
    public static void closeQuietly(Closeable c) {
        if(c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    // Creates the parent folders and the file if they are absent.
    public static void ensureFile(File f) throws IOException {
        File parent = f.getParentFile();
        if(parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if(!f.exists()) {
            f.createNewFile();
        }
    }
}
