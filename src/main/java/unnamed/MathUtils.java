package unnamed;

/** Number helpers. */
public class MathUtils {

    /** A number (Number or its text) as a double. */
    public static double toDouble(Object value) {
        // Null becomes "null" and throws NumberFormatException, as does "1,5".
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
    }
}
