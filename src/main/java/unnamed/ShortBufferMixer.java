/*
 * Writes source audio frames into a larger destination buffer and spreads random noise frames
 * evenly among them. mixInto drives the interleaving, and randomShort supplies noise values from 0
 * to 299 using one shared Random.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.nio.ShortBuffer;
import java.util.Random;

public class ShortBufferMixer implements BufferMixer {
    public static final Random random = new Random();

    public static short randomShort() {
        return (short) random.nextInt(300);
    }

    public static float ratio(int cur, int max) {
        return (float) cur / max;
    }

    /**
     * Copies the source samples into dest, interleaving them with random noise samples.
     */
    @Override
    public void mixInto(final ShortBuffer src, final ShortBuffer dest, final int channels) {
        if (src.remaining() >= dest.remaining())
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());

        if (channels != 1 && channels != 2)
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + channels);

        int samplesSrc = src.remaining() / channels;
        // The number of noise frames is the spare space in dest, rounded down to whole frames.
        int samplesLeftDest = (int) Math.floor((double) (dest.remaining() - src.remaining()) / channels);
        int samplesDest = samplesLeftDest;

        float readProgress = ratio(samplesSrc, samplesSrc);
        float writeProgress = ratio(samplesLeftDest, samplesLeftDest);

        int samplesLeftSrc = samplesSrc;
        while (samplesLeftSrc > 0 && samplesLeftDest > 0) {
            // Both progress values are the fraction of their stream still left, so whichever has
            // the larger share left goes next. For example, mono input with 2 source frames and 4
            // slots in dest writes source, noise, source.
            if (readProgress >= writeProgress) {
                dest.put(src.get());
                if (channels == 2) {
                    dest.put(src.get());
                }
                readProgress = ratio(--samplesLeftSrc, samplesSrc);
            } else {
                dest.put(randomShort());
                if (channels == 2) {
                    dest.put(randomShort());
                }
                writeProgress = ratio(--samplesLeftDest, samplesDest);
            }
        }
        // Copies any source frames still left once the noise frames run out.
        dest.put(src);
    }
}
