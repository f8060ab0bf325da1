package apkmanager.stringen.v1;

/**
 * Stand-in for the second entry of the string-hiding runtime. It decodes nothing: every hidden
 * string is handed back as it is given.
 */
public final class H9f1e9d89 {
    private H9f1e9d89() {
    }

    public static String _se_v1(String s) {
        return s;
    }
}
