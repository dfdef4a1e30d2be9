package unnamed;

import java.util.Date;

/** Which payments count as collected: those made up to {@link #getCollectedUntil()}. */
public interface AgingFilter {
    /**
     * Payments dated after this are not counted as collected.
     */
    Date getCollectedUntil();
}
