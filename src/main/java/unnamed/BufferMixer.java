package unnamed;

import java.nio.ShortBuffer;

/** Writes the samples of {@code src} into the larger {@code dest}, filling the difference. */
public interface BufferMixer {
    void mixInto(ShortBuffer src, ShortBuffer dest, int channels);
}
