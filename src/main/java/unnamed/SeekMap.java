/*
 * Holds a FLAC stream's stream-info fields together with its seek table, Vorbis comments and
 * pictures as a value whose fields cannot be reassigned. The public constructor decodes the
 * stream-info bits. Each with method returns a new SeekMap through the private constructor,
 * copying the stream-info fields and replacing or extending one of the other parts. This lets a
 * parser add metadata blocks one at a time.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.flac.PictureFrame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The metadata of a FLAC stream: its stream-info block, seek table, Vorbis comments and pictures. */
public final class SeekMap {
    public final int minBlockSizeSamples;
    public final int maxBlockSizeSamples;
    public final int minFrameSize;
    public final int maxFrameSize;
    public final int sampleRate;
    public final int channels;
    public final int bitsPerSample;
    public final long totalSamples;
    public final SeekPoints seekTable;
    public final List<String> vorbisComments;
    public final List<PictureFrame> pictures;

    /** Parses the 34-byte stream-info block that starts at {@code offset}. */
    public SeekMap(byte[] data, int offset) {
        // Copies from offset to the end, so bit 0 is the block's first bit.
        ParsableBitArray bits = new ParsableBitArray(Arrays.copyOfRange(data, offset, data.length));
        minBlockSizeSamples = bits.readBits(16);
        maxBlockSizeSamples = bits.readBits(16);
        minFrameSize = bits.readBits(24);
        maxFrameSize = bits.readBits(24);
        // Fields are packed most significant bit first with no byte alignment: a 20-bit rate, then
        // 3-bit channels minus one, then 5-bit depth minus one.
        sampleRate = bits.readBits(20);
        // For example, a stored 1 gives 2 channels.
        channels = bits.readBits(3) + 1;
        bitsPerSample = bits.readBits(5) + 1;
        // Total samples is 36 bits: the top 4 are shifted left 32 and the low 32 are masked to
        // stay unsigned. For example, a top of 1 and a low of 0 give 4294967296.
        totalSamples = (long) bits.readBits(4) << 32 | (bits.readBits(32) & 0xFFFFFFFFL);
        // There is no seek table until withSeekTable is called.
        seekTable = null;
        vorbisComments = Collections.emptyList();
        pictures = Collections.emptyList();
    }

    private SeekMap(SeekMap base, SeekPoints seekTable, List<String> vorbisComments, List<PictureFrame> pictures) {
        minBlockSizeSamples = base.minBlockSizeSamples;
        maxBlockSizeSamples = base.maxBlockSizeSamples;
        minFrameSize = base.minFrameSize;
        maxFrameSize = base.maxFrameSize;
        sampleRate = base.sampleRate;
        channels = base.channels;
        bitsPerSample = base.bitsPerSample;
        totalSamples = base.totalSamples;
        this.seekTable = seekTable;
        this.vorbisComments = vorbisComments;
        this.pictures = pictures;
    }

    public SeekMap withSeekTable(SeekPoints seekTable) {
        return new SeekMap(this, seekTable, vorbisComments, pictures);
    }

    /** Adds the comments to those already held. */
    public SeekMap withVorbisComments(List<String> comments) {
        // Copied into a new list, so the earlier SeekMap's comments stay as they were.
        List<String> all = new ArrayList<>(vorbisComments);
        all.addAll(comments);
        return new SeekMap(this, seekTable, all, pictures);
    }

    /** Adds the pictures to those already held. */
    public SeekMap withPictures(List<PictureFrame> newPictures) {
        // Same copy as for comments, so each SeekMap's list is separate.
        List<PictureFrame> all = new ArrayList<>(pictures);
        all.addAll(newPictures);
        return new SeekMap(this, seekTable, vorbisComments, all);
    }

    /** The seek points of a seek table: sample numbers and their byte offsets. */
    public static final class SeekPoints {
        public final long[] pointSampleNumbers;
        public final long[] pointOffsets;

        public SeekPoints(long[] pointSampleNumbers, long[] pointOffsets) {
            this.pointSampleNumbers = pointSampleNumbers;
            this.pointOffsets = pointOffsets;
        }
    }
}
