/*
 * Holds shared math constants and a BigInteger division that rounds its quotient to a whole
 * number.
 */
package unnamed;

import apkmanager.stringen.v1.H9f1e9d89;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public final class BigMath {

    public static final BigInteger bigValue = new BigInteger(H9f1e9d89._se_v1("").intern(),16);

    public static final double LN_10 = Math.log(10.0);
    public static final double LN_2  = Math.log(2.0);

    public static BigInteger divideRounded(BigInteger num,BigInteger den,RoundingMode rounding) {

        BigDecimal x1 = new BigDecimal(num);
        BigDecimal x2 = new BigDecimal(den);

        // Scale 0 rounds the quotient to a whole number by the given mode; for example, 7/2 gives
        // 4 with HALF_UP and 3 with DOWN.
        return x1.divide(x2,0,rounding).toBigIntegerExact();
    }
}
