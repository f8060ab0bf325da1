/*
 * Appends each line plus a newline to the file at the configured path, opening and closing the
 * file on every call. The logger is built once through the builder, and only the enabled flag can
 * change afterwards.
 */
package com.igexin.base.api;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

// Appends log lines to one file while enabled.
public final class Logger {
    private final String path;
    /**
     * Volatile, so enableLog from another thread takes effect on the next log call without
     * locking.
     */
    private volatile boolean enabled;

    private Logger(Builder builder) {
        this.path = builder.path;
        this.enabled = builder.enabled;
    }

    public final void enableLog(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Synchronized, so concurrent lines from this instance do not interleave; IO failures are
     * dropped silently.
     */
    public final synchronized void log(String line) {
        if (!enabled || path == null) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // Creates missing parent directories first, so the first write into a new directory does
        // not fail.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException ignored) {
        }
    }

    public static final class Builder {
        private String path;
        private boolean enabled;

        public final Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public final Builder enableLog(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public final Logger build() {
            return new Logger(this);
        }
    }
}
