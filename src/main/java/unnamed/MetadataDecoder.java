/*
 * Reads back-to-back ID3v2 tags from the front of an extractor input by peeking, so no data is
 * consumed, and collects their frames as id-to-bytes entries in an exoplayer Metadata. decode
 * reads each 10-byte tag header and the tag body, then hands the body to decodeFrames. At the end
 * it leaves the peek position just past the last tag, so the caller can read from there.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Peeks the ID3v2 tags at the start of an input and decodes their frames. */
public final class MetadataDecoder {

    /**
     * Peeks past the ID3v2 tags at the peek position and returns their frames (id and body) that
     * {@code option} keeps, all frames when it is null; null when there is no tag.
     */
    public Metadata decode(ExtractorInput input, MetadataOptions.MetadataOption option) throws IOException {
        List<Object> frames = null;
        int peeked = 0;
        ParsableByteArray header = new ParsableByteArray(10);
        while (true) {
            try {
                input.peekFully(header.getData(), 0, 10);
            } catch (EOFException e) {
                // Input shorter than a tag header ends the loop like a missing tag, not as an
                // error.
                break;
            }
            header.setPosition(0);
            // The first three bytes must match the ID3 tag marker; anything else ends the run of
            // tags.
            if (header.readUnsignedInt24() != 0x494433) {
                break;
            }
            int majorVersion = header.readUnsignedByte();
            // Skips the revision and flags bytes.
            header.skipBytes(2);
            // The tag size leaves out the 10-byte header.
            int tagSize = readSynchsafe(header);
            byte[] tag = new byte[tagSize];
            input.peekFully(tag, 0, tagSize);
            if (frames == null) {
                frames = new ArrayList<>();
            }
            decodeFrames(new ParsableByteArray(tag), majorVersion, option, frames);
            peeked += 10 + tagSize;
        }
        // Peeks move on from the earlier peek position, so the position is reset and then advanced
        // by the total size. For example, two tags of 100 and 50 bytes leave it 170 bytes in.
        input.resetPeekPosition();
        input.advancePeekPosition(peeked);
        return frames == null ? null : new Metadata(frames);
    }

    private static void decodeFrames(ParsableByteArray tag, int majorVersion, MetadataOptions.MetadataOption option,
                                     List<Object> frames) {
        // Stops at padding, which is a zero byte where an id would start, or when fewer than 10
        // bytes remain for a frame header.
        while (tag.getPosition() + 10 <= tag.getData().length && tag.getData()[tag.getPosition()] != 0) {
            String id = tag.readString(4, StandardCharsets.ISO_8859_1);
            // Version 4 frame sizes are synchsafe; earlier versions use a plain 32-bit size.
            int size = majorVersion >= 4 ? readSynchsafe(tag) : tag.readInt();
            tag.skipBytes(2);
            // A negative or overrunning size ends decoding of this tag and keeps the frames
            // already added.
            if (size < 0 || tag.getPosition() + size > tag.getData().length) {
                return;
            }
            if (option == null || option.keep(id)) {
                byte[] body = Arrays.copyOfRange(tag.getData(), tag.getPosition(), tag.getPosition() + size);
                frames.add(new AbstractMap.SimpleImmutableEntry<>(id, body));
            }
            tag.skipBytes(size);
        }
    }

    /**
     * Each byte gives its low 7 bits; for example, bytes 00 00 02 01 give 2*128+1 = 257.
     */
    private static int readSynchsafe(ParsableByteArray data) {
        return data.readUnsignedByte() << 21 | data.readUnsignedByte() << 14 | data.readUnsignedByte() << 7
                | data.readUnsignedByte();
    }
}
