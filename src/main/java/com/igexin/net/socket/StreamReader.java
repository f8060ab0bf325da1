/*
 * Wraps a stream or socket input in a BufferedInputStream and reads bytes from it; readAll fills a
 * whole array or fails with an IOException when the stream ends first.
 */
package com.igexin.net.socket;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public final class StreamReader {
    private final BufferedInputStream input;

    public StreamReader(InputStream input) {
        this.input = new BufferedInputStream(input);
    }

    private StreamReader(Socket socket) throws IOException {
        input = new BufferedInputStream(socket.getInputStream());
    }

    private int readByte() throws IOException {
        return input.read();
    }

    private int readFully(final byte[] buffer, int offset, int length) throws IOException {
        int read = 0, readTotal = 0;
        while (readTotal < length) {
            read = input.read(buffer, offset + readTotal, length - readTotal);
            // A short read is allowed: the loop stops at end of stream, and the method returns the
            // count from its final read call.
            if (read <= 0) {
                break;
            }
            readTotal += read;
        }
        
        return read;
    }

    /**
     * For a 10-byte array read as 6 and then 4 bytes, the loop ends with remaining 0 and returns
     * 4, the last chunk. An empty array returns 0 without reading.
     */
    public final int readAll(byte[] b) throws IOException {
        int read = 0, readTotal = 0;
        int remaining = b.length;
        while (remaining > 0) {
            read = input.read(b, readTotal, remaining);
            if (read > 0) {
                readTotal += read;
                remaining -= read;
            } else {
                throw new IOException(StringDecoder._se_v1("").intern());
            }
        }
        return read;
    }

    private int read(byte[] b) throws IOException { return input.read(b); }

    private void close() throws IOException { input.close(); }

}
