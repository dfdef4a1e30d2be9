package ro.prinezo.utils.noarch;

public class Validators {

    public static boolean correctString(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static boolean correctBoolean(String s) {
        return "true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s);
    }
}
