package unnamed;

public final class Nulls {
    private Nulls() {
    }

    /** Treats a value that the caller knows to be set as non-null; it checks nothing. */
    public static <T> T castNonNull(T value) {
        return value;
    }
}
