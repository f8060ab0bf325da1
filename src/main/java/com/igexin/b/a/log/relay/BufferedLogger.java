/*
 * Forwards log lines to an IUserLoggerInterface and, until one is set, holds them in a buffer
 * capped near 5120 characters, each line followed by a fixed separator. The next flush or log
 * after a logger is set splits the buffer back into lines, sends each one with a prefix, and
 * clears it.
 */
package com.igexin.b.a.log.relay;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.sdk.IUserLoggerInterface;

public final class BufferedLogger implements LogSink {
    public static final String EMPTY = "";
    /**
     * Only a non-null value is ever stored, so once set it stays set.
     */
    private IUserLoggerInterface userLogger;
    private final StringBuffer buffer = new StringBuffer();

    private void flushBuffer() {
        if (buffer.length() > 0) {
            String buffered = buffer.toString();
            String lineSeparator = StringDecoder._se_v1("").intern();
            boolean hasSeparator = buffered.contains(lineSeparator);
            String prefix = StringDecoder._se_v1("").intern();
            if (hasSeparator) {
                // String.split drops trailing empty strings, so the separator after the last line
                // produces no empty entry.
                String[] lines = buffer.toString().split(lineSeparator);
                for (String line : lines) {
                    IUserLoggerInterface current = userLogger;
                    if (current != null) {
                        current.log(prefix.concat(String.valueOf(line)));
                    }
                }
            } else {
                userLogger.log(prefix + buffer.toString());
            }

            buffer.setLength(0);
        }
    }

    @Override
    public final void flush() {
        if (userLogger != null) {
            flushBuffer();
        }
    }

    @Override
    public final void setUserLogger(IUserLoggerInterface logger) {
        if (logger != null) {
            userLogger = logger;
        }
    }

    @Override
    public final void log(String info) {
        if (userLogger != null) {
            // Pending lines go out first, so the user logger receives them in arrival order.
            flushBuffer();
            userLogger.log(StringDecoder._se_v1("").intern().concat(String.valueOf(info)));
        } else {
            int size = buffer.length() + info.length();
            String lineSeparator = StringDecoder._se_v1("").intern();
            // A 5000-character buffer takes a 100-character line (5100 < 5120) but not a
            // 200-character one, which is replaced by a marker because 5000 + 135 > 5120. A
            // 4000-character buffer drops a 2000-character line without any marker.
            if (size < 5120) {
                buffer.append(info).append(lineSeparator);
            } else if (buffer.length() <= 5120 && (buffer.length() + 135) > 5120) {
                buffer.append(StringDecoder._se_v1("").intern()).append(lineSeparator);
            }
        }
    }

    /**
     * Buffers even when a user logger is already set, under the same cap.
     */
    @Override
    public final void appendToBuffer(String logLine) {
        int size = buffer.length() + logLine.length();
        String lineSeparator = StringDecoder._se_v1("").intern();

        if (size < 5120) {
            buffer.append(logLine).append(lineSeparator);
        } else if (buffer.length() <= 5120 && (buffer.length() + 135) > 5120) {
            buffer.append(StringDecoder._se_v1("").intern()).append(lineSeparator);
        }
    }
}
