package unnamed;

import java.sql.Timestamp;
import java.util.Calendar;

/** Times for the channel messages: counted in minutes, as their retention is. */
public class TimeUtils {

    /** How long a channel message is kept. */
    public static int retentionDays = 7;

    /** Minutes since 1970. */
    public static long now() {
        return System.currentTimeMillis() / 60000L;
    }

    /** Today, 00:00. */
    public static Timestamp startOfDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return new Timestamp(c.getTimeInMillis());
    }
}
