package unnamed;

public final class ArrayCopyUtil {
    private ArrayCopyUtil() {
    }

    /**
     * Copies {@code source[start, end)} into {@code destination} at {@code offset}. A set bit of
     * {@code mask} takes the default of its argument: bit 1 offset 0, bit 2 start 0, bit 3 end the
     * source length.
     */
    public static Object[] copyInto(Object[] source, Object[] destination, int offset, int start, int end,
                                    int mask, Object marker) {
        if ((mask & 2) != 0) {
            offset = 0;
        }
        if ((mask & 4) != 0) {
            start = 0;
        }
        if ((mask & 8) != 0) {
            end = source.length;
        }
        System.arraycopy(source, start, destination, offset, end - start);
        return destination;
    }
}
