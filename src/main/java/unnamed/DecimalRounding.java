package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** The program's rounding of amounts: half-up, to a number of decimals. */
public class DecimalRounding {

    /**
     * BigDecimal.valueOf goes through the double's shortest text, so round(2.675, 2) gives 2.68.
     */
    public static double round(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }
}
