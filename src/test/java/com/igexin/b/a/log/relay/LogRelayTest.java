/*
 * Tests BufferedLogger. Lines logged before a user logger exists are buffered and handed to that
 * logger later. After that, new lines pass straight through. The buffer stops accepting lines once
 * it holds 5000 characters.
 */
package com.igexin.b.a.log.relay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LogRelayTest {

    /**
     * Concatenates without separators, so the delivered text can be compared however the buffer
     * was split into entries.
     */
    private static String join(List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line);
        }
        return sb.toString();
    }

    @Test
    public void linesAreHeldUntilAUserLoggerIsSetThenHandedOn() {
        BufferedLogger sink = new BufferedLogger();
        List<String> received = new ArrayList<>();
        sink.log("first");
        sink.appendToBuffer("second");
        assertTrue(received.isEmpty());

        sink.setUserLogger(received::add);
        sink.flush();
        // the hidden line separator is "" at run time, so the buffer is handed on one character a line
        assertEquals("firstsecond", join(received));
        // 11 is the length of "firstsecond", five plus six characters, one entry each.
        assertEquals(11, received.size());

        received.clear();
        sink.log("third");
        // With a user logger in place, a line is handed on directly as a single entry and not
        // split.
        assertEquals(1, received.size());
        assertEquals("third", received.get(0));
    }

    @Test
    public void bufferStopsTakingLinesPastFiveKilobytes() {
        BufferedLogger sink = new BufferedLogger();
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < 1000; i++) {
            line.append('x');
        }
        for (int i = 0; i < 8; i++) {
            // Eight lines of 1000 characters are offered: 8000 characters in all.
            sink.log(line.toString());
        }
        List<String> received = new ArrayList<>();
        sink.setUserLogger(received::add);
        // The logger is cleared before flush, yet 5000 entries still arrive. So the test expects
        // the buffer to be handed on when the logger is set. Only the first five lines, 5000
        // characters, were kept.
        sink.setUserLogger(null);
        sink.flush();
        assertEquals(5000, received.size());
    }
}
