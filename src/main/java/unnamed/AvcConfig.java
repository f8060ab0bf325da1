/*
 * Parses a decoder configuration record from a ByteReader into stream properties and one buffer of
 * codec-specific data. It reads the group list twice. The first pass only adds up unit sizes to
 * size the buffer. The second pass rewinds and copies each unit, prefixed by NalParser.startCode,
 * into that buffer. The first unit of any type-33 group is also parsed through NalParser and
 * CodecUtil to fill width, height, bit depths, colour level, aspect ratio and the codecs string.
 */
package unnamed;

import apkmanager.stringen.v1.H9f1e9d89;

import com.google.android.exoplayer2.ParserException;

import java.util.Collections;
import java.util.List;

public final class AvcConfig {
    /**
     * The integer properties stay -1, codecs stays null and the aspect ratio stays 1.0 when no
     * type-33 group is present.
     */
    public final int chromaBitDepth;
    public final int colorLevel;
    public final String codecs;
    public final int height;
    public final int lumaBitDepth;
    /**
     * Ranges from 1 to 4, since it comes from two bits plus one.
     */
    public final int nalLengthSize;
    /**
     * Either empty or a single buffer holding every unit, each preceded by the start code.
     */
    public final List<byte[]> nalUnits;
    public final float pixelAspectRatio;
    public final int width;

    public AvcConfig(List<byte[]> initializationData, int nalLengthSize, int width, int height, float pixelAspectRatio, String codecs, int lumaBitDepth, int chromaBitDepth, int colorLevel) {
        this.nalUnits = initializationData;
        this.nalLengthSize = nalLengthSize;
        this.width = width;
        this.height = height;
        this.pixelAspectRatio = pixelAspectRatio;
        this.codecs = codecs;
        this.lumaBitDepth = lumaBitDepth;
        this.chromaBitDepth = chromaBitDepth;
        this.colorLevel = colorLevel;
    }

    public static AvcConfig parse(ByteReader data) throws ParserException {
        try {
            // Skips the fixed 21 header bytes that come before the length-size byte.
            data.skipBytes(21);
            // Only the low two bits count: a byte of 0xFF gives 3, so nalLengthSize becomes 4.
            int lengthSizeMinusOne = data.readUnsignedByte() & 3;
            int numSequenceParameterSets = data.readUnsignedByte();
            // The second pass rewinds here, so both passes walk the same groups.
            int csdStartPosition = data.getPosition();
            int csdLength = 0;
            for (int i = 0; i < numSequenceParameterSets; i++) {
                // The first pass skips each group's type byte, which only the second pass needs.
                data.skipBytes(1);
                int spsLength = data.readUnsignedShort();
                for (int j = 0; j < spsLength; j++) {
                    int nalUnitLength = data.readUnsignedShort();
                    // Reserves 4 bytes per unit for the start code: units of 20 and 30 bytes give
                    // 24 + 34 = 58.
                    csdLength += nalUnitLength + 4;
                    data.skipBytes(nalUnitLength);
                }
            }
            data.setPosition(csdStartPosition);
            byte[] buffer = new byte[csdLength];
            float pixelWidthHeightRatio = 1.0f;
            String codecs = null;
            int width = -1;
            int height = -1;
            int lumaBitDepth = -1;
            int chromaBitDepth = -1;
            int colorLevel = -1;
            int bufferIndex = 0;
            for (int i2 = 0; i2 < numSequenceParameterSets; i2++) {
                // The group type is the low six bits of its first byte.
                int nalUnitType = data.readUnsignedByte() & 63;
                int spsLength2 = data.readUnsignedShort();
                for (int j2 = 0; j2 < spsLength2; j2++) {
                    int nalUnitLength2 = data.readUnsignedShort();
                    System.arraycopy(NalParser.startCode, 0, buffer, bufferIndex, NalParser.startCode.length);
                    int bufferIndex2 = bufferIndex + NalParser.startCode.length;
                    System.arraycopy(data.getData(), data.getPosition(), buffer, bufferIndex2, nalUnitLength2);
                    // Only the first unit of type 33 is parsed for the stream properties.
                    if (nalUnitType == 33 && j2 == 0) {
                        // Parses only the unit's own bytes, starting after the start code just
                        // written.
                        NalParser.NalResult result = NalParser.parseSps(buffer, bufferIndex2, bufferIndex2 + nalUnitLength2);
                        width = result.width;
                        height = result.height;
                        lumaBitDepth = result.lumaBitDepth;
                        chromaBitDepth = result.chromaBitDepth;
                        colorLevel = result.colorLevel;
                        pixelWidthHeightRatio = result.pixelAspectRatio;
                        codecs = CodecUtil.buildCodecString(result.profileIdc, result.profileCompatibilityFlags, result.levelIdc, result.constraintFlags, result.profileSpace, result.tierFlag);
                    }
                    // The buffer index and the reader advance by the same unit length, which keeps
                    // them in step.
                    bufferIndex = bufferIndex2 + nalUnitLength2;
                    data.skipBytes(nalUnitLength2);
                }
            }
            // No units yields an empty list rather than a zero-length buffer.
            List<byte[]> csd = csdLength == 0 ? Collections.emptyList() : Collections.singletonList(buffer);
            return new AvcConfig(csd, lengthSizeMinusOne + 1, width, height, pixelWidthHeightRatio, codecs, lumaBitDepth, chromaBitDepth, colorLevel);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw ParserException.createForMalformedContainer(H9f1e9d89._se_v1("").intern(), e);
        }
    }
}
