/*
 * Clamps an int from below; for example, coerceAtLeast(3, 5) gives 5.
 */
package unnamed;

public final class MathUtil {
    private MathUtil() {
    }

    public static int coerceAtLeast(int value, int minimum) {
        return Math.max(value, minimum);
    }
}
