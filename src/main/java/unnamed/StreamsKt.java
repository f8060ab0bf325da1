package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.io.ByteStreamsKt;

public final class StreamsKt {
    private StreamsKt() {
    }

    /** Kotlin's copyTo with defaulted arguments: mask bit 2 takes the buffer size 8192. */
    public static long copyTo$default(InputStream in, OutputStream out, int bufferSize, int mask, Object marker)
            throws IOException {
        if ((mask & 2) != 0) {
            bufferSize = 8192;
        }
        return ByteStreamsKt.copyTo(in, out, bufferSize);
    }
}
