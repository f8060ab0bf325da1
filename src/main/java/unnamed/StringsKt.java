package unnamed;

public final class StringsKt {
    private StringsKt() {
    }

    /** Kotlin's startsWith with defaulted arguments: mask bit 2 takes ignoreCase false. */
    public static boolean startsWith$default(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        return kotlin.text.StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
