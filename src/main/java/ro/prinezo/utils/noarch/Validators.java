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

    public static boolean correctDouble(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Whether {@code s} is a whole number that fits an int. */
    public static boolean correctInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A Romanian CUI (an "RO" prefix and spaces allowed): 2 to 10 digits whose last is the check digit. */
    public static boolean correctCUI(String s) {
        if (s == null) {
            return false;
        }
        String cui = s.toUpperCase().replace(" ", "");
        if (cui.startsWith("RO")) {
            cui = cui.substring(2);
        }
        if (!cui.matches("[0-9]{2,10}")) {
            return false;
        }
        String key = "753217532";
        int sum = 0;
        int n = cui.length() - 1;
        for (int i = 0; i < n; i++) {
            sum += (cui.charAt(n - 1 - i) - '0') * (key.charAt(key.length() - 1 - i) - '0');
        }
        int check = sum * 10 % 11 % 10;
        return check == cui.charAt(n) - '0';
    }
}
