/*
 * Builds small HEVC and FLAC inputs bit by bit and checks what the parsers read back from them.
 * The Bits writer turns field values and Exp-Golomb codes into bytes. hevcSps lays out a sequence
 * parameter set and escapes it, and hevcRecord wraps it with other parameter sets in a decoder
 * configuration record, from which AvcConfig.parse must recover size, bit depths, aspect ratio and
 * a codecs string. flacFile puts an ID3 tag ahead of the fLaC marker and five metadata blocks,
 * which FlacMetadataReader walks one block at a time; a last test feeds the reader inputs it must
 * refuse.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.metadata.flac.PictureFrame;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaParsingTest {

    /** Writes bit fields and Exp-Golomb codes, most significant bit first. */
    static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        /**
         * Holds the bits gathered for the byte being built, with count saying how many there are
         * (0 to 7).
         */
        int current;
        int count;

        Bits put(long value, int bits) {
            for (int i = bits - 1; i >= 0; i--) {
                // Takes the value's bits from bit bits-1 down to bit 0 and shifts each into
                // current; a full byte is written out and the buffer reset.
                current = current << 1 | (int) (value >> i & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int... values) {
            for (int value : values) {
                // Exp-Golomb: length is the bit length of value+1, and the code is length-1 zeros
                // followed by value+1; for 4, value+1 is 5 (101), giving 00101, and 0 gives the
                // single bit 1.
                int length = 32 - Integer.numberOfLeadingZeros(value + 1);
                put(0, length - 1).put(value + 1, length);
            }
            return this;
        }

        byte[] bytes() {
            // Pads a partial byte with zeros and a final 1 bit: three pending bits 101 become
            // 10100001 (0xA1). The FLAC blocks below come to whole bytes, so nothing is padded
            // there.
            while (count != 0) {
                put(count == 7 ? 1 : 0, 1);
            }
            return out.toByteArray();
        }
    }

    private static byte[] hevcSps() {
        Bits b = new Bits().put(0x4201, 16); // NAL header, type 33
        b.put(0, 4).put(0, 3).put(1, 1).put(0, 2).put(0, 1).put(2, 5); // Main 10, no sub-layers
        b.put(0x60000000L, 32).put(0xB0, 8).put(0, 40).put(120, 8); // compatibility 1 and 2, constraints, level
        // The bottom offset of 4 counts in 4:2:0 chroma units of two lines, so 8 lines are cut and
        // 1088 - 8 gives the 1080 asserted.
        b.ue(0, 1, 1920, 1088).put(1, 1).ue(0, 0, 0, 4); // 4:2:0, cropped 8 lines
        // Bit depths are stored minus 8, so 2 gives the 10 asserted for both luma and chroma.
        b.ue(2, 2, 4).put(1, 1).ue(4, 2, 0).ue(0, 3, 0, 3, 0, 0); // 10-bit, ordering, block sizes
        b.put(0, 1).put(3, 2).put(0, 1); // no scaling list, amp + sao, no pcm
        b.ue(2).ue(1, 0, 0).put(1, 1).put(1, 1).put(0, 1).ue(0).put(1, 1).put(0, 1).put(1, 1); // two ref pic sets
        b.put(0, 1).put(3, 2).put(1, 1); // no long-term refs, mvp + smoothing, VUI
        b.put(1, 1).put(255, 8).put(4, 16).put(3, 16).put(0, 1); // SAR 4:3, no overscan
        b.put(1, 1).put(5, 3).put(1, 1).put(0, 1).put(0, 3); // full range, no chroma loc, not field coded
        byte[] raw = b.bytes();
        ByteArrayOutputStream escaped = new ByteArrayOutputStream();
        int zeros = 0;
        for (byte value : raw) {
            // Emulation prevention from the HEVC standard: after two zero bytes, a byte from 0 to
            // 3 gets a 3 inserted ahead of it, so 00 00 01 is stored as 00 00 03 01; the zero
            // count restarts after the insertion.
            if (zeros == 2 && (value & 0xFF) <= 3) {
                escaped.write(3);
                zeros = 0;
            }
            escaped.write(value);
            zeros = value == 0 ? zeros + 1 : 0;
        }
        return escaped.toByteArray();
    }

    private static byte[] hevcRecord(byte[] sps) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The 21 bytes before the length-size byte are all zero, so the codecs string asserted
        // below must come from the SPS.
        out.write(new byte[21], 0, 21);
        // The low two bits hold the size minus 1: 0xF3 & 3 = 3, which gives 4.
        out.write(0xF3); // NAL length size 4
        out.write(3);
        byte[][][] arrays = {{{0x40, 0x01, 0x0C}}, {sps, {0x42, 0x01, 0x01}}, {{0x44, 0x01, (byte) 0xC1}}};
        int[] types = {32, 33, 34};
        for (int i = 0; i < 3; i++) {
            // 0x80 sets the array-completeness bit above the NAL type; the unit count is two
            // bytes, with a high byte of 0.
            out.write(0x80 | types[i]);
            out.write(0);
            out.write(arrays[i].length);
            for (byte[] unit : arrays[i]) {
                // Each unit is preceded by a two-byte big-endian length.
                out.write(unit.length >> 8);
                out.write(unit.length);
                out.write(unit, 0, unit.length);
            }
        }
        return out.toByteArray();
    }

    @Test
    public void hevcConfigurationGivesSizeBitDepthsAndCodecs() throws Exception {
        byte[] sps = hevcSps();
        AvcConfig config = AvcConfig.parse(new ByteReader(hevcRecord(sps)));
        assertEquals(1920, config.width);
        assertEquals(1080, config.height);
        assertEquals(10, config.lumaBitDepth);
        assertEquals(10, config.chromaBitDepth);
        assertEquals(1, config.colorLevel);
        assertEquals(4f / 3f, config.pixelAspectRatio, 1e-6);
        // Profile 2; compatibility flags 0x60000000, read bit-reversed, give 6; tier L with level
        // 120; constraint byte B0.
        assertEquals("hvc1.2.6.L120.B0", config.codecs);
        assertEquals(4, config.nalLengthSize);
        byte[] csd = config.nalUnits.get(0);
        // The VPS, both SPS-array units and the PPS are joined, each behind a 4-byte start code.
        assertEquals(3 + sps.length + 3 + 3 + 4 * 4, csd.length);
        // The first start code and the 3-byte VPS fill bytes 0 to 6, so the next start code sits
        // at bytes 7 to 10.
        assertArrayEquals(NalParser.startCode, Arrays.copyOfRange(csd, 7, 11));
        byte[] truncated = hevcRecord(sps);
        try {
            // Dropping the last two bytes leaves the PPS shorter than its declared length, which
            // is reported as malformed content.
            AvcConfig.parse(new ByteReader(Arrays.copyOf(truncated, truncated.length - 2)));
            fail();
        } catch (ParserException expected) {
            assertTrue(expected.contentIsMalformed);
        }
    }

    private static void block(ByteArrayOutputStream out, int type, boolean last, byte[] body) {
        // Metadata block header: 0x80 marks the last block and the low seven bits give its type,
        // followed by a 24-bit big-endian body length.
        out.write((last ? 0x80 : 0) | type);
        out.write(body.length >> 16);
        out.write(body.length >> 8);
        out.write(body.length);
        out.write(body, 0, body.length);
    }

    /**
     * Writes a four-byte little-endian length and then the text; only the low byte of the length
     * is set, so texts must stay under 256 bytes.
     */
    private static byte[] leString(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[4 + bytes.length];
        out[0] = (byte) bytes.length;
        System.arraycopy(bytes, 0, out, 4, bytes.length);
        return out;
    }

    private static byte[] flacFile() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A ten-byte ID3 header whose size byte is 16, then a 16-byte body: 26 bytes in all, the
        // position asserted after peeking.
        byte[] id3 = {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 16, 'T', 'I', 'T', '2', 0, 0, 0, 6, 0, 0, 3, 'S', 'o', 'n', 'g', 0};
        out.write(id3, 0, id3.length);
        out.write("fLaC".getBytes(StandardCharsets.US_ASCII), 0, 4);
        // Stream info: block sizes 4096, frame sizes 14 and 8000, 44100 Hz, 2 channels and 16 bits
        // (each stored minus one), a 36-bit total and a zero MD5; 272 bits, exactly 34 bytes.
        block(out, 0, false, new Bits().put(4096, 16).put(4096, 16).put(14, 24).put(8000, 24).put(44100, 20)
                .put(1, 3).put(15, 5).put(0x100000005L, 36).put(0, 128).bytes());
        // Three 18-byte seek points: sample 0 at offset 0, sample 441000 at offset 9000, and an
        // all-ones placeholder that the reader drops.
        block(out, 3, false, new Bits().put(0, 64).put(0, 64).put(4096, 16).put(441000, 64).put(9000, 64)
                .put(4096, 16).put(-1L, 64).put(0, 64).put(0, 16).bytes());
        block(out, 1, false, new byte[7]);
        ByteArrayOutputStream comments = new ByteArrayOutputStream();
        // The vendor string, a little-endian count of 2, then the two comments.
        byte[][] parts = {leString("vendor"), {2, 0, 0, 0}, leString("TITLE=Song"), leString("ARTIST=Me")};
        for (byte[] part : parts) {
            comments.write(part, 0, part.length);
        }
        block(out, 4, false, comments.toByteArray());
        // Picture: type 3, a 9-byte MIME type, an empty description, 2x2 at depth 24, 0 colors,
        // then 3 data bytes.
        block(out, 6, true, new Bits().put(3, 32).put(9, 32).put(0x696D6167652F706EL, 64).put('g', 8).put(0, 32)
                .put(2, 32).put(2, 32).put(24, 32).put(0, 32).put(3, 32).put(0xABCDEF, 24).bytes());
        return out.toByteArray();
    }

    @Test
    public void flacMetadataGivesStreamInfoSeekTableCommentsAndPicture() throws Exception {
        ExtractorInput input = new ExtractorInput(flacFile());
        // With ID3 parsing off, the tag is skipped and null returned, leaving the input at the
        // fLaC marker.
        assertNull(FlacMetadataReader.peekMetadata(input, false));
        assertEquals(26, input.position);
        assertTrue(FlacMetadataReader.isFlacMarkerPresent(input));
        FlacMetadataReader.checkFlacMarker(input);
        FlacMetadataReader.SeekMapHolder holder = new FlacMetadataReader.SeekMapHolder(null);
        int blocks = 1;
        // blocks counts the calls: four return false, and the fifth, on the block flagged last,
        // returns true.
        while (!FlacMetadataReader.readMetadataBlock(input, holder)) {
            blocks++;
        }
        assertEquals(5, blocks);
        SeekMap flac = holder.seekMap;
        assertEquals(44100, flac.sampleRate);
        assertEquals(2, flac.channels);
        assertEquals(16, flac.bitsPerSample);
        assertEquals(0x100000005L, flac.totalSamples);
        assertEquals(8000, flac.maxFrameSize);
        assertArrayEquals(new long[] {0, 441000}, flac.seekTable.pointSampleNumbers);
        assertArrayEquals(new long[] {0, 9000}, flac.seekTable.pointOffsets);
        assertEquals(List.of("TITLE=Song", "ARTIST=Me"), flac.vorbisComments);
        PictureFrame picture = flac.pictures.get(0);
        assertEquals("image/png", picture.mimeType);
        assertEquals(24, picture.depth);
        assertArrayEquals(new byte[] {(byte) 0xAB, (byte) 0xCD, (byte) 0xEF}, picture.pictureData);
        // Every block body has been consumed, so reading stops at the end of the data.
        assertEquals(input.data.length, input.position);

        ExtractorInput withId3 = new ExtractorInput(flacFile());
        // With ID3 parsing on, the tag's single text frame comes back as one entry.
        assertEquals(1, FlacMetadataReader.peekMetadata(withId3, true).length());
        assertEquals(26, withId3.position);
    }

    @Test
    public void flacReaderRefusesBadMarkerSyncCodeAndBlockOrder() throws Exception {
        byte[] ogg = "OggS\0\0\0\0".getBytes(StandardCharsets.US_ASCII);
        assertFalse(FlacMetadataReader.isFlacMarkerPresent(new ExtractorInput(ogg)));
        try {
            FlacMetadataReader.checkFlacMarker(new ExtractorInput(ogg));
            fail();
        } catch (ParserException expected) {
        }
        // The bytes 0xFF 0xF8 form an accepted sync code; 0xFF 0x00 is refused.
        assertEquals(0xFFF8, FlacMetadataReader.readSyncCode(new ExtractorInput(new byte[] {(byte) 0xFF, (byte) 0xF8})));
        try {
            FlacMetadataReader.readSyncCode(new ExtractorInput(new byte[] {(byte) 0xFF, 0x00}));
            fail();
        } catch (ParserException expected) {
        }
        // The header of a non-last seek table with an empty body, read while the holder has no
        // stream info yet.
        byte[] seekTableFirst = {3, 0, 0, 0};
        try {
            FlacMetadataReader.readMetadataBlock(new ExtractorInput(seekTableFirst), new FlacMetadataReader.SeekMapHolder(null));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
