package unnamed;

import java.util.Calendar;
import java.util.Date;

/** Date helpers. */
public class DateUtils {

    /** The start (00:00:00.000) of the day of {@code date}. */
    public static Date atStartOfDay(Date date) {
        // Uses the default time zone, so the day is the local day.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** The end (23:59:59.999) of the day of {@code date}. */
    public static Date atEndOfDay(Date date) {
        // Start plus 24 hours minus 1 ms: 00:00:00.000 gives 23:59:59.999 on a 24-hour day.
        return new Date(atStartOfDay(date).getTime() + 24L * 3600 * 1000 - 1);
    }

    /** {@code date} moved by {@code millis} (negative: back). */
    public static Date addMillis(Date date, long millis) {
        return new Date(date.getTime() + millis);
    }
}
