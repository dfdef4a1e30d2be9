package unnamed;

import java.sql.Timestamp;

/** Times for the channel messages: counted in minutes, as their retention is. */
public class TimeUtils {

    /** How long a channel message is kept. */
    public static int retentionDays = 7;

    /** Minutes since 1970. */
    public static long now() {
        // Whole minutes, rounded down, at 60000 ms a minute; expiry values kept in minutes compare
        // with this.
        return System.currentTimeMillis() / 60000L;
    }

    /** Today, 00:00. */
    public static Timestamp startOfDay() {
        return new Timestamp(DateUtils.atStartOfDay(new java.util.Date()).getTime());
    }
}
