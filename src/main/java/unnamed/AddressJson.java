package unnamed;

import com.google.gson.Gson;

public class AddressJson {

    /** The program's Gson. */
    public static Gson gson = new com.google.gson.GsonBuilder().registerTypeAdapterFactory(new JsonAdapterFactory()).create();

    /** The value after the first {@code name} in {@code -name value} pairs, or {@code def} when absent. */
    public static String getArgument(String name, String[] args, String def) {
        if (args != null) {
            // Steps by two, so a name matches only at an even index. A trailing name with no value
            // is ignored: {"-a", "1", "-b"} asked for "-b" gives def.
            for (int i = 0; i + 1 < args.length; i += 2) {
                if (name.equals(args[i])) {
                    return args[i + 1];
                }
            }
        }
        return def;
    }

    public static String getArgument(String name, String[] args) {
        return getArgument(name, args, null);
    }

    /** {@code value} with {@code decimals} decimals, dot separated, no grouping ("19", "12.50"). */
    public static String formatNumber(double value, int decimals) {
        // Going through Double.toString rounds the shortest decimal form, so 2.675 with 2 decimals
        // gives "2.68" and not the "2.67" of its binary value.
        return new java.math.BigDecimal(Double.toString(value)).setScale(decimals, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatNumber(double value) {
        // Two decimals, then trailing zeros dropped: 12.50 gives "12.5", 19.0 gives "19" and 100.0
        // gives "100".
        return new java.math.BigDecimal(Double.toString(value)).setScale(2, java.math.RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    public static java.util.Vector forColumns(int capacity) {
        return new java.util.Vector(capacity);
    }
}
