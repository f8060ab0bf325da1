package unnamed;

public final class ConfigReader {
    private ConfigReader() {
    }

    public static int availableProcessors() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Reads a long system property, or gives {@code defaultValue} when the name is empty or unset.
     * Mask bit 2 takes the default minimum 1, bit 3 the default maximum {@link Long#MAX_VALUE}.
     */
    public static long readLong(String name, long defaultValue, long min, long max, int mask, Object marker) {
        if ((mask & 4) != 0) {
            min = 1;
        }
        if ((mask & 8) != 0) {
            max = Long.MAX_VALUE;
        }
        String value = name.isEmpty() ? null : System.getProperty(name);
        if (value == null) {
            return defaultValue;
        }
        long parsed;
        try {
            parsed = Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + value + "'");
        }
        if (parsed < min || parsed > max) {
            throw new IllegalStateException("System property '" + name + "' should be in range " + min + ".." + max
                    + ", but is '" + parsed + "'");
        }
        return parsed;
    }

    /** As {@link #readLong}, with the default maximum {@link Integer#MAX_VALUE}. */
    public static int readInt(String name, int defaultValue, int min, int max, int mask, Object marker) {
        if ((mask & 8) != 0) {
            max = Integer.MAX_VALUE;
        }
        return (int) readLong(name, defaultValue, min, max, mask & ~8, marker);
    }
}
