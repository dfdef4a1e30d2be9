package ro.prinezo.utils.noarch;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The program's log: one line a message on standard error, with the time and the source. */
public class Logger {

    public static boolean verbose = Boolean.getBoolean("verbose");

    private static void log(String level, Object source, String message) {
        String name = source instanceof String ? (String) source
                : source == null ? "" : source.getClass().getName();
        System.err.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                + " " + level + " " + name + ": " + message);
    }

    public static void logDebug(Object source, String message) {
        log("DEBUG", source, message);
    }

    public static void logDebugVerbose(Object source, String message) {
        if (verbose) {
            log("DEBUG", source, message);
        }
    }

    public static void logWarning(Object source, String message) {
        log("WARN", source, message);
    }

    public static void logError(Object source, Object message) {
        log("ERROR", source, String.valueOf(message));
    }

    public static void logException(Object source, Throwable e) {
        log("ERROR", source, String.valueOf(e));
        e.printStackTrace();
    }
}
