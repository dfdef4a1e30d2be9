package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** The number formats of the NIR columns and exports: a point for decimals, no grouping. */
public class DecimalFormats {

    /** Two decimals. */
    public static String formatFloat(double value) {
        // Locale.ENGLISH gives a point as the decimal separator, and the pattern has no grouping,
        // so 1234.5 prints "1234.50".
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
    }

    /** Two decimals, up to four when the value has them (unit prices, quantities). */
    public static String formatUpToFourDecimals(Double value) {
        // Always at least two decimals, at most four: 1.5 gives "1.50", 1.23456 gives "1.2346".
        return new DecimalFormat("0.00##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
    }
}
