/*
 * Converts quarter-turn counts to degrees and adds or subtracts angles modulo 360.
 */
package unnamed;

import apkmanager.stringen.v1.H9f1e9d89;

public final class RotationUtil {
    public static int quarterTurnsToDegrees(int quarterTurns) {
        switch (quarterTurns) {
            case 0:
                return 0;
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 270;
            default:
                // Only the counts 0 to 3 are accepted.
                throw new IllegalArgumentException(H9f1e9d89._se_v1("").intern() + quarterTurns);
        }
    }

    public static int offsetDegrees(int value, int offset, boolean reverse) {
        // Reverse subtracts: value 90 with offset 0 gives 270. Forward adds: 270 + 180 gives 90.
        // Adding 360 keeps the reverse result non-negative for inputs within 0 to 359.
        return reverse ? ((offset - value) + 360) % 360 : (offset + value) % 360;
    }
}
