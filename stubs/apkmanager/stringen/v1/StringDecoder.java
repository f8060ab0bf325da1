package apkmanager.stringen.v1;

/**
 * Stand-in for the string-hiding runtime that the build lost. It decodes nothing: every hidden
 * string is handed back as it is given.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String _se_v1(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }
}
