/*
 * Exercises transcoder pipeline pieces one at a time. A SequentialTask subclass writes into a
 * list-backed channel, track-output holders store video and audio values, a Ticker drops frames, a
 * ShortBufferMixer interleaves noise between input samples, and a ShortBufferCache hands out
 * reused buffers. The mixer test checks every destination size from one over the input length up
 * to three times it, for mono and stereo.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.otaliastudios.transcoder.common.TrackType;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import kotlin.UninitializedPropertyAccessException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranscoderStepsTest {

    /**
     * Records everything a step emits, so the tests can read it after process returns.
     */
    static final class Sink implements Channel {
        final List<String> received = new ArrayList<>();
    }

    /** Upper-cases its input into the sink; the end of stream is marked. */
    static final class UpperCaseStep extends SequentialTask<String, Channel, Integer, Sink> {
        /**
         * The result is the number of strings the sink holds so far, wrapped as pending.
         */
        @Override public Step<Integer> getResult() {
            return new Step.Pending<>(getChannel().received.size());
        }

        @Override public void onFirstInput(String input) {
            getChannel().received.add("end:" + input.toUpperCase());
        }

        @Override public void onSubsequentInput(String input) {
            getChannel().received.add(input.toUpperCase());
        }
    }

    @Test
    public void sequentialTaskPassesDataThroughItsChannel() {
        UpperCaseStep step = new UpperCaseStep();
        try {
            // The channel is unset until setChannel is called, so reading it throws Kotlin's
            // UninitializedPropertyAccessException.
            step.getChannel();
            fail();
        } catch (UninitializedPropertyAccessException expected) {
        }
        Sink sink = new Sink();
        step.setChannel(sink);
        // The expected list shows how inputs are handled: a pending input marked true goes to
        // onSubsequentInput ("A"), a pending input marked false is dropped, and a ready input goes
        // to onFirstInput ("end:C"). Two strings therefore reach the sink, and the result carries
        // 2.
        step.process(new Step.Pending<>("a"), true);
        step.process(new Step.Pending<>("b"), false);
        Step<Integer> result = step.process(new Step.Ready<>("c"), true);
        assertEquals(List.of("A", "end:C"), sink.received);
        assertEquals(Integer.valueOf(2), ((Step.Pending<Integer>) result).getValue());
        // Only the simple class name is expected, with no package or outer-class prefix.
        assertEquals("UpperCaseStep", TypeNames.nameOf(step));
        step.release();
    }

    @Test
    public void trackOutputsHoldVideoAndAudio() {
        // Both tracks start as null, so the count is 0.
        TrackOutputs<String> outputs = new DefaultTrackOutputs<>(null, null);
        assertEquals(0, TrackOutputs.TrackOutputsUtil.trackCount(outputs));
        TrackOutputs.TrackOutputsUtil.setAudioTrack(outputs, "aac");
        assertFalse(TrackOutputs.TrackOutputsUtil.hasVideo(outputs));
        // With only audio set, the first track present is the audio one.
        assertEquals("aac", TrackOutputs.TrackOutputsUtil.firstTrack(outputs));
        TrackOutputs.TrackOutputsUtil.setVideoAndAudio(outputs, "h264", "opus");
        assertEquals("h264", TrackOutputs.TrackOutputsUtil.requireVideo(outputs));
        assertEquals("opus", TrackOutputs.TrackOutputsUtil.getByType(outputs, TrackType.AUDIO));
        // With both tracks set, video comes first and audio last.
        assertEquals("opus", TrackOutputs.TrackOutputsUtil.lastTrack(outputs));
        assertEquals(2, TrackOutputs.TrackOutputsUtil.trackCount(outputs));
        // Once video is cleared, requireVideo must throw IllegalStateException instead of
        // returning null.
        outputs.setVideo(null);
        try {
            TrackOutputs.TrackOutputsUtil.requireVideo(outputs);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void tickerDropsFramesToTheTargetRate() {
        // Input rate 4 and target rate 2. With frames 250000 time units apart, the expected
        // pattern keeps every other frame, 4 of 8.
        Ticker ticker = TickerFactory.create(4, 2);
        int kept = 0;
        StringBuilder pattern = new StringBuilder();
        for (int frame = 0; frame < 8; frame++) {
            boolean keep = ticker.tick(frame * 250_000L);
            pattern.append(keep ? 'K' : '-');
            kept += keep ? 1 : 0;
        }
        assertEquals("K-K-K-K-", pattern.toString());
        assertEquals(4, kept);
    }

    @Test
    public void mixerKeepsEveryInputSampleInOrderForEveryDestinationSize() {
        short[] input = {1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000};
        for (int channels = 1; channels <= 2; channels++) {
            // The destination is always larger than the input, from 9 up to 24 slots for the 8
            // samples.
            for (int size = input.length + 1; size <= 3 * input.length; size++) {
                ShortBuffer src = ShortBuffer.wrap(input);
                ShortBuffer dest = ShortBuffer.allocate(size);
                new ShortBufferMixer().mixInto(src, dest, channels);
                // The mixer must consume the whole source whatever the destination size.
                assertFalse(src.hasRemaining());
                List<Short> kept = new ArrayList<>();
                for (int i = 0; i < dest.position(); i++) {
                    // Input samples are all 1000 or more, so any smaller value in the written part
                    // must be noise, which is checked to lie in 0 to 299.
                    if (dest.get(i) >= 1000) {
                        kept.add(dest.get(i));
                    } else {
                        assertTrue(dest.get(i) >= 0 && dest.get(i) < 300);
                    }
                }
                assertEquals(List.of((short) 1000, (short) 2000, (short) 3000, (short) 4000, (short) 5000,
                        (short) 6000, (short) 7000, (short) 8000), kept);
                // Noise is mixed in wherever the destination has room for a whole frame of it.
                assertEquals(size - input.length >= channels, dest.position() > input.length);
            }
        }
        // The noise is spread evenly: eight noise samples put the second of two inputs halfway.
        ShortBuffer spread = ShortBuffer.allocate(10);
        new ShortBufferMixer().mixInto(ShortBuffer.wrap(new short[] {1000, 2000}), spread, 1);
        // get(5) reads an absolute index, so the buffer's position does not affect the check.
        assertEquals(2000, spread.get(5));
        try {
            // A destination no larger than the source is rejected.
            new ShortBufferMixer().mixInto(ShortBuffer.allocate(4), ShortBuffer.allocate(4), 2);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // Three channels are refused even though both sizes are whole multiples of 3 and the
            // destination is larger.
            new ShortBufferMixer().mixInto(ShortBuffer.allocate(3), ShortBuffer.allocate(9), 3);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void shortBufferCacheReusesBuffers() {
        ShortBufferCache cache = new ShortBufferCache();
        ShortBuffer first = cache.getBuffer("mix", 100);
        first.put((short) 7);
        // A smaller request under the same key returns the same buffer, cleared to position 0 with
        // its limit set to the size asked for.
        ShortBuffer again = cache.getBuffer("mix", 50);
        assertSame(first, again);
        assertEquals(0, again.position());
        assertEquals(50, again.limit());
        // A request larger than the cached buffer gets a new buffer, and different keys never
        // share one.
        assertNotSame(first, cache.getBuffer("mix", 200));
        assertNotSame(cache.getBuffer("mix", 10), cache.getBuffer("other", 10));
    }
}
