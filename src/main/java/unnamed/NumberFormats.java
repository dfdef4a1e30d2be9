package unnamed;

/** Numbers as the CSV files write them: dot separator, no grouping. */
public class NumberFormats {

    /** A quantity (or a unit price), 3 decimals. */
    public static String formatQuantity(double value) {
        // Quantities and unit prices take 3 decimals; totals use formatValue with 2.
        return AddressJson.formatNumber(value, 3);
    }

    /** A value, 2 decimals. */
    public static String formatValue(double value) {
        return AddressJson.formatNumber(value, 2);
    }
}
