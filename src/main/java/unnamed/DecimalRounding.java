package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Rounding of amounts. */
public class DecimalRounding {

    /** {@code value} rounded half-up to {@code decimals} decimals. */
    public static double round(double value, int decimals) {
        return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }
}
