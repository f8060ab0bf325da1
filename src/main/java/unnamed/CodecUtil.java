package unnamed;

import java.util.Locale;

public final class CodecUtil {
    private CodecUtil() {
    }

    private static final String[] PROFILE_SPACES = {"", "A", "B", "C"};

    /**
     * The RFC 6381 codecs string of an H.265 stream, e.g. "hvc1.1.6.L93.B0": profile space and idc,
     * compatibility flags in hex, tier and level, then the constraint bytes without trailing zeros.
     */
    public static String buildCodecString(int profileIdc, int compatibilityFlags, int levelIdc, int[] constraintBytes,
                                          int profileSpace, boolean tierFlag) {
        StringBuilder builder = new StringBuilder(String.format(Locale.US, "hvc1.%s%d.%X.%c%d",
                PROFILE_SPACES[profileSpace], profileIdc, compatibilityFlags, tierFlag ? 'H' : 'L', levelIdc));
        int end = constraintBytes.length;
        while (end > 0 && constraintBytes[end - 1] == 0) {
            end--;
        }
        for (int i = 0; i < end; i++) {
            builder.append(String.format(Locale.US, ".%02X", constraintBytes[i]));
        }
        return builder.toString();
    }
}
