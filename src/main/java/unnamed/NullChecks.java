package unnamed;

public final class NullChecks {
    private NullChecks() {
    }

    /** Throws NullPointerException when {@code value} is null. */
    public static <T> T require(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
