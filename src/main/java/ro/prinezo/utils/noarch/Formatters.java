package ro.prinezo.utils.noarch;

import java.text.SimpleDateFormat;

/** The program's date formats. */
public class Formatters {
    public static final SimpleDateFormat DOTTED_DATE_FORMAT_RO = new SimpleDateFormat("dd.MM.yyyy");
    public static final SimpleDateFormat DATE_FORMAT_RO = new SimpleDateFormat("dd-MM-yyyy");
    public static final SimpleDateFormat CNP_DATE_FORMAT = new SimpleDateFormat("yyMMdd");
    public static final SimpleDateFormat TIME_FORMAT_SECS = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat DATE_AND_TIME_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    public static final SimpleDateFormat DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
    /** Used in folder names: no ':' or '/'. */
    public static final SimpleDateFormat DATE_TIME_AND_SECONDS_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss");
    public static final SimpleDateFormat DATE_TIME_SECONDS_MILLIS_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    public static final SimpleDateFormat PLATFORMA_DATE_AND_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
