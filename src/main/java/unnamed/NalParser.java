/*
 * Decodes an H.265 sequence parameter set into a NalResult: profile, tier and level, picture size
 * after the conformance-window crop, bit depths, and from the VUI the pixel aspect ratio and
 * colour range. parseSps strips emulation prevention bytes, then walks the bits in stream order
 * with one ParsableBitArray. The helpers for scaling lists, reference picture sets and Exp-Golomb
 * codes only advance that shared reader. Every field before a kept one must therefore be consumed
 * in order, or later fields misalign.
 */
package unnamed;

/** Parses H.265 NAL units. */
public final class NalParser {
    private NalParser() {
    }

    /** The Annex B start code written before each NAL unit. */
    public static final byte[] startCode = {0, 0, 0, 1};

    /** Pixel aspect ratios of the aspect_ratio_idc values 0 to 16. */
    private static final float[] ASPECT_RATIOS = {1f, 1f, 12f / 11f, 10f / 11f, 16f / 11f, 40f / 33f, 24f / 11f,
            20f / 11f, 32f / 11f, 80f / 33f, 18f / 11f, 15f / 11f, 64f / 33f, 160f / 99f, 4f / 3f, 3f / 2f, 2f};
    private static final int EXTENDED_SAR = 255;

    /** The fields of a sequence parameter set. */
    public static final class NalResult {
        public int profileSpace;
        public boolean tierFlag;
        public int profileIdc;
        public int profileCompatibilityFlags;
        public int[] constraintFlags = new int[6];
        public int levelIdc;
        public int width;
        public int height;
        public int lumaBitDepth;
        public int chromaBitDepth;
        public float pixelAspectRatio = 1f;
        /** The colour range: 1 full, 2 limited, -1 when not signalled. */
        public int colorLevel = -1;
    }

    /**
     * Parses the H.265 sequence parameter set NAL unit (with its two-byte header) in
     * {@code data[offset, limit)}, dropping emulation prevention bytes first.
     */
    public static NalResult parseSps(byte[] data, int offset, int limit) {
        // The offset is moved by 2 to skip the two-byte NAL unit header; all bit positions below
        // are in the unescaped copy.
        ParsableBitArray bits = new ParsableBitArray(unescape(data, offset + 2, limit));
        NalResult sps = new NalResult();
        bits.skipBits(4); // sps_video_parameter_set_id
        int maxSubLayersMinus1 = bits.readBits(3);
        bits.skipBits(1); // sps_temporal_id_nesting_flag
        sps.profileSpace = bits.readBits(2);
        sps.tierFlag = bits.readBit();
        sps.profileIdc = bits.readBits(5);
        // The first compatibility flag read lands in bit 0 of the int, and the last in bit 31.
        for (int i = 0; i < 32; i++) {
            if (bits.readBit()) {
                sps.profileCompatibilityFlags |= 1 << i;
            }
        }
        for (int i = 0; i < sps.constraintFlags.length; i++) {
            sps.constraintFlags[i] = bits.readBits(8);
        }
        sps.levelIdc = bits.readBits(8);
        int subLayerBits = 0;
        // Each sub-layer adds 88 bits when its profile is present and 8 bits when its level is
        // present. The sum is skipped only after the alignment bits, because the stream puts all
        // the flags before the sub-layer data.
        for (int i = 0; i < maxSubLayersMinus1; i++) {
            subLayerBits += bits.readBit() ? 88 : 0; // sub_layer_profile_present_flag
            subLayerBits += bits.readBit() ? 8 : 0; // sub_layer_level_present_flag
        }
        if (maxSubLayersMinus1 > 0) {
            // The flag pairs are padded to 8 pairs with 2-bit reserved fields; for example,
            // maxSubLayersMinus1 = 2 skips 12 bits.
            bits.skipBits(2 * (8 - maxSubLayersMinus1));
        }
        bits.skipBits(subLayerBits);
        readUnsignedExpGolomb(bits); // sps_seq_parameter_set_id
        int chromaFormatIdc = readUnsignedExpGolomb(bits);
        if (chromaFormatIdc == 3) {
            bits.skipBits(1); // separate_colour_plane_flag
        }
        sps.width = readUnsignedExpGolomb(bits);
        sps.height = readUnsignedExpGolomb(bits);
        if (bits.readBit()) { // conformance_window_flag
            int left = readUnsignedExpGolomb(bits);
            int right = readUnsignedExpGolomb(bits);
            int top = readUnsignedExpGolomb(bits);
            int bottom = readUnsignedExpGolomb(bits);
            // Window offsets are in chroma units: they are doubled horizontally for chroma format
            // 1 and 2, and vertically only for 1. For example, format 1 with right = 4 crops 8
            // columns.
            sps.width -= (chromaFormatIdc == 1 || chromaFormatIdc == 2 ? 2 : 1) * (left + right);
            sps.height -= (chromaFormatIdc == 1 ? 2 : 1) * (top + bottom);
        }
        // Bit depths are coded as the value minus 8.
        sps.lumaBitDepth = readUnsignedExpGolomb(bits) + 8;
        sps.chromaBitDepth = readUnsignedExpGolomb(bits) + 8;
        // Kept for the width of each long-term POC LSB field further on.
        int log2MaxPicOrderCntLsb = readUnsignedExpGolomb(bits) + 4;
        // With the ordering-info flag set, every sub-layer from 0 carries three values; otherwise
        // only the highest one does.
        for (int i = bits.readBit() ? 0 : maxSubLayersMinus1; i <= maxSubLayersMinus1; i++) {
            skipExpGolomb(bits, 3); // max_dec_pic_buffering, max_num_reorder_pics, max_latency_increase
        }
        skipExpGolomb(bits, 6); // coding and transform block sizes, transform hierarchy depths
        // The && leaves the second flag unread when scaling lists are disabled, which matches the
        // stream, where that flag is absent.
        if (bits.readBit() && bits.readBit()) { // scaling_list_enabled_flag, sps_scaling_list_data_present_flag
            skipScalingList(bits);
        }
        bits.skipBits(2); // amp_enabled_flag, sample_adaptive_offset_enabled_flag
        if (bits.readBit()) { // pcm_enabled_flag
            bits.skipBits(8); // pcm sample bit depths
            skipExpGolomb(bits, 2); // pcm luma coding block sizes
            bits.skipBits(1); // pcm_loop_filter_disabled_flag
        }
        skipShortTermRefPicSets(bits);
        if (bits.readBit()) { // long_term_ref_pics_present_flag
            int count = readUnsignedExpGolomb(bits);
            // Each long-term entry is log2MaxPicOrderCntLsb bits plus one flag bit; for example,
            // an LSB width of 8 and 3 entries skip 27 bits.
            bits.skipBits(count * (log2MaxPicOrderCntLsb + 1)); // lt_ref_pic_poc_lsb_sps, used_by_curr_pic_lt_sps_flag
        }
        bits.skipBits(2); // sps_temporal_mvp_enabled_flag, strong_intra_smoothing_enabled_flag
        if (bits.readBit()) { // vui_parameters_present_flag
            readVui(bits, sps);
        }
        return sps;
    }

    private static void readVui(ParsableBitArray bits, NalResult sps) {
        if (bits.readBit()) { // aspect_ratio_info_present_flag
            int aspectRatioIdc = bits.readBits(8);
            // 255 means an explicit width and height pair follows; a zero in either one leaves the
            // ratio at 1.
            if (aspectRatioIdc == EXTENDED_SAR) {
                int sarWidth = bits.readBits(16);
                int sarHeight = bits.readBits(16);
                if (sarWidth != 0 && sarHeight != 0) {
                    sps.pixelAspectRatio = (float) sarWidth / sarHeight;
                }
            } else if (aspectRatioIdc < ASPECT_RATIOS.length) {
                // Indices 17 to 254 fail the length check and leave the ratio at 1.
                sps.pixelAspectRatio = ASPECT_RATIOS[aspectRatioIdc];
            }
        }
        if (bits.readBit()) { // overscan_info_present_flag
            bits.skipBits(1);
        }
        if (bits.readBit()) { // video_signal_type_present_flag
            bits.skipBits(3); // video_format
            // A set full-range flag gives 1 and a clear one gives 2.
            sps.colorLevel = bits.readBit() ? 1 : 2; // video_full_range_flag
            if (bits.readBit()) { // colour_description_present_flag
                bits.skipBits(24); // colour_primaries, transfer_characteristics, matrix_coeffs
            }
        }
        if (bits.readBit()) { // chroma_loc_info_present_flag
            skipExpGolomb(bits, 2);
        }
        bits.skipBits(1); // neutral_chroma_indication_flag
        if (bits.readBit()) { // field_seq_flag: each picture is one field
            // Field-coded streams give the height of one field, so it is doubled to the frame
            // height.
            sps.height *= 2;
        }
    }

    private static void skipScalingList(ParsableBitArray bits) {
        for (int sizeId = 0; sizeId < 4; sizeId++) {
            // For sizeId 3, matrixId steps by 3, so only 0 and 3 are read.
            for (int matrixId = 0; matrixId < 6; matrixId += sizeId == 3 ? 3 : 1) {
                if (!bits.readBit()) { // scaling_list_pred_mode_flag
                    readUnsignedExpGolomb(bits); // scaling_list_pred_matrix_id_delta
                } else {
                    // Gives 16 coefficients for sizeId 0 and 64 for the rest; for example, sizeId
                    // 2 gives min(64, 256) = 64.
                    int coefficients = Math.min(64, 1 << (4 + (sizeId << 1)));
                    // Sizes 2 and 3 carry one extra DC coefficient code before the deltas.
                    skipExpGolomb(bits, sizeId > 1 ? coefficients + 1 : coefficients); // dc coef and deltas
                }
            }
        }
    }

    private static void skipShortTermRefPicSets(ParsableBitArray bits) {
        int count = readUnsignedExpGolomb(bits);
        // A predicted set reads one entry per picture of the set before it, plus one, so each
        // set's picture count is carried forward.
        int previousDeltaPocs = 0;
        for (int index = 0; index < count; index++) {
            // The first set has no prediction flag and is read as explicit.
            if (index != 0 && bits.readBit()) { // inter_ref_pic_set_prediction_flag
                bits.skipBits(1); // delta_rps_sign
                readUnsignedExpGolomb(bits); // abs_delta_rps_minus1
                int deltaPocs = 0;
                for (int j = 0; j <= previousDeltaPocs; j++) {
                    boolean used = bits.readBit(); // used_by_curr_pic_flag
                    // use_delta_flag is read only when used_by_curr_pic_flag is clear, and an
                    // entry counts when either flag is set.
                    if (used || bits.readBit()) { // use_delta_flag
                        deltaPocs++;
                    }
                }
                previousDeltaPocs = deltaPocs;
            } else {
                // An explicit set gives its negative and positive picture counts, then one delta
                // and one used flag for each picture.
                int negative = readUnsignedExpGolomb(bits);
                int positive = readUnsignedExpGolomb(bits);
                previousDeltaPocs = negative + positive;
                for (int i = 0; i < previousDeltaPocs; i++) {
                    readUnsignedExpGolomb(bits); // delta_poc_minus1
                    bits.skipBits(1); // used_by_curr_pic_flag
                }
            }
        }
    }

    private static int readUnsignedExpGolomb(ParsableBitArray bits) {
        int leadingZeros = 0;
        while (!bits.readBit()) {
            leadingZeros++;
        }
        // Counts the zero bits before the first 1, then reads that many bits. For example, 00101
        // has 2 zeros and then reads 01, giving 3 + 1 = 4.
        return (1 << leadingZeros) - 1 + (leadingZeros > 0 ? bits.readBits(leadingZeros) : 0);
    }

    private static void skipExpGolomb(ParsableBitArray bits, int count) {
        for (int i = 0; i < count; i++) {
            readUnsignedExpGolomb(bits);
        }
    }

    /** Copies {@code data[offset, limit)} without the 0x03 byte that follows each pair of zero bytes. */
    private static byte[] unescape(byte[] data, int offset, int limit) {
        // Sized for the case with nothing dropped, then trimmed to the bytes kept.
        byte[] out = new byte[limit - offset];
        int length = 0;
        int zeros = 0;
        for (int i = offset; i < limit; i++) {
            // A 3 after two or more zeros is dropped and resets the run; for example, 00 00 03 01
            // becomes 00 00 01.
            if (zeros >= 2 && data[i] == 3) {
                zeros = 0;
                continue;
            }
            zeros = data[i] == 0 ? zeros + 1 : 0;
            out[length++] = data[i];
        }
        return java.util.Arrays.copyOf(out, length);
    }
}
