package ro.prinezo.utils.noarch;

public class Validators {

    public static boolean correctString(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static boolean correctBoolean(String s) {
        return "true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s);
    }

    /** Whether {@code s} is a whole number that fits a long. */
    public static boolean correctLong(String s) {
        try {
            Long.parseLong(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Whether {@code s} is a number (a decimal point, no grouping). */
    public static boolean correctDouble(String s) {
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
