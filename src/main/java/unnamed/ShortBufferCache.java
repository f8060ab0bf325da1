/*
 * Keeps one direct, native-order ShortBuffer per key. A buffer is reused while its capacity
 * suffices and replaced by an exact-size one otherwise. Each returned buffer is cleared and
 * limited to the requested count.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Small cache to avoid allocating new direct ShortBuffer objects every time.
 */
public final class ShortBufferCache {
    public final Map<String, ShortBuffer> buffers = new LinkedHashMap<>();

    public final ShortBuffer getBuffer(String key, int minCapacity) {
        ShortBuffer existing = buffers.get(key);

        // For example, a cached capacity of 100 asked for 50 is reused with limit 50; asked for
        // 200, it becomes a new 400-byte buffer.
        if (existing == null || existing.capacity() < minCapacity) {
            existing = ByteBuffer
                    .allocateDirect(minCapacity * 2)
                    .order(ByteOrder.nativeOrder())
                    .asShortBuffer();
        }

        ((Buffer) existing).clear();
        ((Buffer) existing).limit(minCapacity);

        buffers.put(key, existing);
        return existing;
    }
}
