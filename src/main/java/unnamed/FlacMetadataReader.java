package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.flac.PictureFrame;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class FlacMetadataReader {

  public static final class SeekMapHolder {
    public SeekMap seekMap;

    public SeekMapHolder(SeekMap seekMap) {
      this.seekMap = seekMap;
    }
  }

  /**
   * Peeks and checks the FLAC marker.
   *
   * @param input The {@link ExtractorInput} from which to peek.
   * @return Whether the FLAC stream marker is present.
   * @throws IOException If peeking from the input fails.
   */
  public static boolean isFlacMarkerPresent(ExtractorInput input) throws IOException {
    ParsableByteArray scratch = new ParsableByteArray(4);
    input.peekFully(scratch.getData(), 0, 4);
    // FLAC stream marker
    return scratch.readUnsignedInt() == 1716281667L;
  }

  /**
   * Peeks and reads the first two bytes containing the sync code.
   *
   * @param input The {@link ExtractorInput} from which to read.
   * @return The sync code value.
   * @throws IOException If reading from the input fails.
   */
  public static int readSyncCode(ExtractorInput input) throws IOException {
    input.resetPeekPosition();
    ParsableByteArray scratch = new ParsableByteArray(2);
    input.peekFully(scratch.getData(), 0, 2);
    int syncCode = scratch.readUnsignedShort();
    if (syncCode >> 2 != FRAME_SYNC_CODE) {
      input.resetPeekPosition();
      throw ParserException.createForMalformedContainer(
          StringDecoder._se_v1("").intern(), null);
    }
    input.resetPeekPosition();
    return syncCode;
  }

  /**
   * Reads metadata from the input.
   *
   * @param input The {@link ExtractorInput} from which to read the metadata.
   * @param parseId3Metadata Whether to parse ID3 metadata.
   * @return The metadata or null.
   * @throws IOException If reading from the input fails.
   */
  public static Metadata readMetadata(ExtractorInput input, boolean parseId3Metadata)
      throws IOException {
    MetadataOptions.MetadataOption metadataOption =
        parseId3Metadata ? null : MetadataOptions.DEFAULT_OPTION;
    Metadata metadata = new MetadataDecoder().decode(input, metadataOption);
    return metadata != null && metadata.length() != 0 ? metadata : null;
  }

  /**
   * Peeks metadata and then skips past the peeked bytes.
   *
   * @param input The {@link ExtractorInput} from which to peek and read the metadata.
   * @param parseId3Metadata Whether to parse ID3 metadata.
   * @return The metadata or null.
   * @throws IOException If peeking or reading from the input fails.
   */
  public static Metadata peekMetadata(ExtractorInput input, boolean parseId3Metadata)
      throws IOException {
    input.resetPeekPosition();
    long searchStartPosition = input.getPeekPosition();
    Metadata id3Metadata = readMetadata(input, parseId3Metadata);
    input.skipFully((int) (input.getPeekPosition() - searchStartPosition));
    return id3Metadata;
  }

  /**
   * Reads a metadata block.
   *
   * <p>{@link IllegalArgumentException} is thrown if a block other than the stream info block is
   * read before the seek map holder has been filled.
   *
   * @param input The {@link ExtractorInput} from which to read the data.
   * @param seekMapHolder The holder for the seek map. {@link SeekMapHolder#seekMap} is modified
   *     according to the new metadata block.
   * @return Whether the block read was the last metadata block.
   * @throws IOException If reading from the input fails and error occurs.
   */
  public static boolean readMetadataBlock(ExtractorInput input, SeekMapHolder seekMapHolder)
      throws IOException {
    input.resetPeekPosition();
    ParsableBitArray scratch = new ParsableBitArray(new byte[4]);
    input.peekFully(scratch.data, 0, 4);
    boolean lastMetadataBlock = scratch.readBit();
    int type = scratch.readBits(7);
    int length = scratch.readBits(24) + 4;
    // Stream info block
    if (type == 0) {
      seekMapHolder.seekMap = readStreamInfoBlock(input);
    } else {
      SeekMap seekMap = seekMapHolder.seekMap;
      if (seekMap == null) {
        throw new IllegalArgumentException();
      }
      if (type == SEEK_TABLE_TYPE) {
        seekMapHolder.seekMap = seekMap.withSeekTable(readSeekTableMetadataBlock(input, length));
      } else if (type == VORBIS_COMMENT_TYPE) {
        seekMapHolder.seekMap =
            seekMap.withVorbisComments(readVorbisCommentMetadataBlock(input, length));
      } else if (type == PICTURE_TYPE) {
        ParsableByteArray scratchData = new ParsableByteArray(length);
        input.readFully(scratchData.getData(), 0, length);
        scratchData.skipBytes(4);
        seekMapHolder.seekMap =
            seekMap.withPictures(ImmutableList.of(PictureFrame.fromPictureBlock(scratchData)));
      } else {
        input.skipFully(length);
      }
    }
    return lastMetadataBlock;
  }

  public static SeekMap.SeekPoints readSeekTableMetadataBlock(ExtractorInput input, int length)
      throws IOException {
    ParsableByteArray scratchData = new ParsableByteArray(length);
    input.readFully(scratchData.getData(), 0, length);
    return parseSeekTable(scratchData);
  }

  public static SeekMap.SeekPoints parseSeekTable(ParsableByteArray scratchData) {
    scratchData.skipBytes(1); // type
    int length = scratchData.readUnsignedInt24();
    long nextSeekTablePosition = (long) scratchData.getPosition() + length;
    // 18 bytes per seek point
    int seekPointCount = length / 18;
    long[] timesUs = new long[seekPointCount];
    long[] offsets = new long[seekPointCount];
    for (int i = 0; i < seekPointCount; i++) {
      long timeUs = scratchData.readLong();
      if (timeUs == -1L) {
        timesUs = Arrays.copyOf(timesUs, i);
        offsets = Arrays.copyOf(offsets, i);
        break;
      }
      timesUs[i] = timeUs;
      offsets[i] = scratchData.readLong();
      scratchData.skipBytes(2);
    }
    int bytesToSkip = (int) (nextSeekTablePosition - scratchData.getPosition());
    scratchData.skipBytes(bytesToSkip);
    return new SeekMap.SeekPoints(timesUs, offsets);
  }

  public static SeekMap readStreamInfoBlock(ExtractorInput input) throws IOException {
    byte[] data = new byte[38];
    input.readFully(data, 0, data.length);
    return new SeekMap(data, 4);
  }

  /**
   * Checks for the FLAC marker.
   *
   * @param input The {@link ExtractorInput} from which to read.
   * @throws IOException If reading from the input fails.
   */
  public static void checkFlacMarker(ExtractorInput input) throws IOException {
    ParsableByteArray scratch = new ParsableByteArray(4);
    input.readFully(scratch.getData(), 0, 4);
    long marker = scratch.readUnsignedInt();
    if (marker != 1716281667L) {
      throw ParserException.createForMalformedContainer(
          StringDecoder._se_v1("").intern(), null);
    }
  }

  private static final int FRAME_SYNC_CODE = 0x3FFE;
  private static final int SEEK_TABLE_TYPE = 3;
  private static final int VORBIS_COMMENT_TYPE = 4;
  private static final int PICTURE_TYPE = 6;

  public static List<String> readVorbisCommentMetadataBlock(ExtractorInput input, int length)
      throws IOException {
    ParsableByteArray scratchData = new ParsableByteArray(length);
    input.readFully(scratchData.getData(), 0, length);
    scratchData.skipBytes(4);
    return Arrays.asList(VorbisReader.parseVorbisComments(scratchData, false, false).comments);
  }
}
