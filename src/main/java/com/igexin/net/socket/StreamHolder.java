package com.igexin.net.socket;

import java.io.OutputStream;

// The socket's output stream that the writer writes to.
public final class StreamHolder {
    public final OutputStream stream;

    public StreamHolder(OutputStream stream) {
        this.stream = stream;
    }
}
